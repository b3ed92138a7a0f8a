/*
 * Reports progress detail, a completed CCResult, or an error message.
 */
package com.ixbedor.zauimobile.services

sealed class CCStatus {
    class Progress(val detail: String): CCStatus()
    class Completed(val result: CCResult): CCStatus()
    class Error(val error: String): CCStatus()
}
