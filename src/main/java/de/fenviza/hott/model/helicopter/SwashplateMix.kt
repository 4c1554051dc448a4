package de.fenviza.hott.model.helicopter

/**
 * How much pitch, roll and nick move the swashplate.
 */
class SwashplateMix {
    var pitchMix = 60
    var rollMix = 60
    var nickMix = 60
}
