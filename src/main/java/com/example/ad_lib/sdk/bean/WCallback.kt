/*
 * A fun interface, so Kotlin lambdas convert to it directly.
 */
package com.example.ad_lib.sdk.bean

/**
 * A result handed back to its caller.
 */
fun interface WCallback<T> {
    fun onCall(result: T)
}
