package app.share

/**
 * The ad events that are tracked. AnalyticsTracker picks some by ordinal: requestEvent is 4,
 * SHOW 5 and failEvent 6.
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
    AUDIO_AD,
    splashSkipEvent,
    splashStartEvent,
}
