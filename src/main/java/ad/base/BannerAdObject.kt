/*
 * The base of ads shown as banners, which must also implement hideBanner.
 */
package ad.base

/**
 * An ad that shows as a banner.
 */
abstract class BannerAdObject : Ad() {
    abstract fun hideBanner()
}
