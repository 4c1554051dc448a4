package de.fenviza.hott.model.enums

/**
 * The number of aileron and flap servos of a winged model.
 */
enum class AileronFlapType {
    OneAileron, TwoAileron, TwoAileronOneFlap, TwoAileronTwoFlap, TwoAileronFourFlap
}
