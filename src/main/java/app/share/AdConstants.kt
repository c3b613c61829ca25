/*
 * The kinds of ad events that the SDK tracks.
 */
package app.share

/**
 * The ad events that are tracked. AUDIO_AD is SHOW under another version's name.
 */
enum class AdConstants {
    LOAD,
    FILL,
    FILL_FAILED,
    FILL_FAILED_2,
    requestEvent,
    SHOW,
    failEvent,
    SHOW_FAILED,
    SHOW_START,
    SHOW_FAIL,
    CLICK,
    CLOSE,
    COMPLETED,
    BANNER_SHOW,
    splashSkipEvent,
    splashStartEvent;

    companion object {
        /**
         * An alias of the same constant: AUDIO_AD == SHOW holds, and both carry SHOW's name and
         * ordinal.
         */
        @JvmField val AUDIO_AD = SHOW
    }
}
