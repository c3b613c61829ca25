/*
 * Pairs a splash ad ID with its floor price, both mutable.
 */
package com.example.ad_lib.sdk.bean

class SplashIdBean (var floorPrice: Float, var splashId: String)
