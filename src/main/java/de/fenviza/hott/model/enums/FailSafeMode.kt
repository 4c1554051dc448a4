package de.fenviza.hott.model.enums

/**
 * What a channel does when the signal is lost.
 */
enum class FailSafeMode {
    Hold, Position, Off
}
