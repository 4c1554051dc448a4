package de.fenviza.hott.voice

/**
 * Language region of a voice file.
 */
enum class CountryCode(val code: Int) {
    Europe(0),
    USA(1),
    China(2),
    Japan(3);

    companion object {
        @JvmStatic
        fun forCode(code: Int) = values().first { it.code == code }
    }
}
