package de.fenviza.hott.model.enums

/**
 * The tail of a winged model.
 */
enum class TailType {
    Normal, VTail, Delta, TwoElevator
}
