/*
 * The base of native ads; CleanupListener has the shape of hideNative's callback.
 */
package ad.base

/**
 * An ad that shows as a native view.
 */
abstract class NativeAdObject : Ad() {
    abstract fun hideNative(isNeedCloseCall: Boolean, cleanUpListener: ((Boolean) -> Boolean)?)
}
