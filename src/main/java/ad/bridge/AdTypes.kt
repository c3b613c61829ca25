/*
 * Holds eleven ad type names, each computed by the decryptor when the object is first used, and
 * maps between a name and its number from 1 to 11. When the names are distinct, getAdTypeName and
 * getAdTypeValue undo each other.
 */
package ad.bridge

import crypto.StringDecryptor as Decryptor

object AdTypes {
    @JvmField
    val adTypeName1 = Decryptor.decrypt(
        "",
        "",
    )
    @JvmField
    val adTypeName2 = Decryptor.decrypt(
        "",
        "",
    )
    @JvmField
    val adTypeName3 = Decryptor.decrypt(
        "",
        "",
    )
    @JvmField
    val adTypeName4 = Decryptor.decrypt(
        "",
        "",
    )
    @JvmField
    val adTypeName5 = Decryptor.decrypt(
        "",
        "",
    )
    @JvmField
    val adTypeName6 = Decryptor.decrypt(
        "",
        "",
    )
    @JvmField
    val adTypeName7 = Decryptor.decrypt(
        "",
        "",
    )
    @JvmField
    val adTypeName8 = Decryptor.decrypt(
        "",
        "",
    )
    @JvmField
    val adTypeName9 = Decryptor.decrypt(
        "",
        "",
    )
    @JvmField
    val adTypeName10 = Decryptor.decrypt(
        "",
        "",
    )
    @JvmField
    val adTypeName11 = Decryptor.decrypt(
        "",
        "",
    )

    /**
     * Property initializers and init blocks run in textual order, so this call runs after all
     * eleven names are set.
     */
    init {
        // Result is discarded.
        Decryptor.decrypt("", "")
    }

    fun getAdTypeName(type: Int): String {
        // Any number outside 1 to 11, such as 0 or 12, falls back to the first name.
        return when (type) {
                1 -> adTypeName1
                2 -> adTypeName2
                3 -> adTypeName3
                4 -> adTypeName4
                5 -> adTypeName5
                6 -> adTypeName6
                7 -> adTypeName7
                8 -> adTypeName8
                9 -> adTypeName9
                10 -> adTypeName10
                11 -> adTypeName11
                else -> adTypeName1
            }
    }

    fun getAdTypeValue(name: String?): Int {
        // Branches are tried top to bottom, so if two names were equal the lower number would win.
        // A name that matches none gives 0, and getAdTypeName(0) maps back to the first name.
        return when (name) {
                adTypeName1 -> 1
                adTypeName2 -> 2
                adTypeName3 -> 3
                adTypeName4 -> 4
                adTypeName5 -> 5
                adTypeName6 -> 6
                adTypeName7 -> 7
                adTypeName8 -> 8
                adTypeName9 -> 9
                adTypeName10 -> 10
                adTypeName11 -> 11
                else -> 0
            }
    }
}
