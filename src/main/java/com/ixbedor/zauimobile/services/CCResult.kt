/*
 * Holds a result's message text and an untyped response payload.
 */
package com.ixbedor.zauimobile.services

class CCResult {
    var message: String = ""
    var response: Any? = null
}
