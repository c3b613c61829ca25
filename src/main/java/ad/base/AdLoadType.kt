/*
 * The states of an ad's load; the load timeout resets it to IDLE.
 */
package ad.base

/**
 * Where an ad stands in its loading.
 */
enum class AdLoadType {
    DEFAULT, NONE, IDLE, LOADING, LOADED
}
