/*
 * Declares a class that cannot be constructed and holds only an empty companion.
 */
package billing

internal class BillingCompanionHolder private constructor() {
    companion object {}
}
