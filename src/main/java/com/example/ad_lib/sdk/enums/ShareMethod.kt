/*
 * The share targets: one for each named app, plus Type_System.
 */
package com.example.ad_lib.sdk.enums

/**
 * Where a message is shared.
 */
enum class ShareMethod {
    Type_Messenger, Type_WhatsApp, Type_FaceBook, Type_Twitter, Type_System
}
