package com.ixbedor.zauimobile.util

/**
 * Posted over KBus by NetworkChangeReceiver when the network comes back; NoInternetActivity
 * closes on it.
 */
class MessageEvent(val message: String)
