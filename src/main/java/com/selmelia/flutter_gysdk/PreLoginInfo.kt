/*
 * Holds one pre-login result and turns it into a five-element list and back, with fromList reading
 * indices 0 to 4 in the same order that toList writes them.
 */
package com.selmelia.flutter_gysdk

data class PreLoginInfo(
    val number: String,
    val privacyName: String,
    val privacyURL: String,
    val operatorType: String,
    val expiredTime: Long
) {
    fun toList(): List<Any?> = listOf(
        number,
        privacyName,
        privacyURL,
        operatorType,
        expiredTime
    )

    companion object {
        // A list with fewer than five elements throws IndexOutOfBoundsException, and an element of
        // another type throws ClassCastException.
        fun fromList(pigeonVar_list: List<Any?>): PreLoginInfo = PreLoginInfo(
            pigeonVar_list[0] as String,
            pigeonVar_list[1] as String,
            pigeonVar_list[2] as String,
            pigeonVar_list[3] as String,
            pigeonVar_list[4] as Long
        )
    }
}
