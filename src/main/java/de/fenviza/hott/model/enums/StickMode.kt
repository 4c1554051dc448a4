package de.fenviza.hott.model.enums

/**
 * Which stick moves which function.
 */
enum class StickMode {
    Mode1, Mode2, Mode3, Mode4
}
