/*
 * Looks up the ad factory for a business name; null means none.
 */
package ad.base

/**
 * Finds the ad business (the ad network's factory) of a name.
 */
interface AdBusinessProvider {
    fun getAdBusiness(businessName: String): AdFactory?
}
