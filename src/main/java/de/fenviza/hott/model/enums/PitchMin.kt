package de.fenviza.hott.model.enums

/**
 * Where the minimum pitch of a helicopter's stick is.
 */
enum class PitchMin {
    Front, Rear
}
