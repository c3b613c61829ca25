/*
 * Declares an empty class with no members or behavior.
 */
package defaults

class DefaultsMarkerA
