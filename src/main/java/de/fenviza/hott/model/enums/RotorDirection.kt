package de.fenviza.hott.model.enums

/**
 * The main rotor's direction of a helicopter.
 */
enum class RotorDirection {
    Right, Left
}
