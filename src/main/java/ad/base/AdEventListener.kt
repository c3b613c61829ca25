/*
 * The callbacks of one ad's lifecycle. Kotlin callers may leave out the codes and messages, which
 * have defaults. Both timers report code 999999 through the failure callbacks.
 */
package ad.base

/**
 * What an ad reports while it loads and shows.
 */
interface AdEventListener {
    fun onRequest()

    fun onLoad()

    fun onFill(ad: Ad?, price: Float?)

    fun onFillFailed(code: Int? = 0, message: String? = "", price: Float? = 0f)

    fun onShow(info: String? = "")

    fun onShowFailed(code: Int? = 0, message: String? = "", clickId: String? = "")

    fun onClick(clickId: String? = "")

    fun onClose(isSuccess: Boolean, clickId: String? = "")

    fun onCompleted(clickId: String? = "")
}
