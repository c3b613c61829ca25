/*
 * DISCONNECTED means the billing client was not ready to be asked.
 */
package com.example.ad_lib.sdk.enums

/**
 * Whether the store supports a feature.
 */
enum class SupportState {
    SUPPORTED, DISCONNECTED, NOT_SUPPORTED
}
