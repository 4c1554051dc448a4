package de.fenviza.hott.voice

/**
 * The voice area of the transmitter a voice file belongs to.
 */
enum class VDFType {
    System,
    User
}
