package de.fenviza.hott.model.winged

/**
 * The phase and stick trims of a winged phase.
 */
class WingedTrim {
    var flapPhaseTrim = IntArray(1)
    var aileronPhaseTrim = IntArray(1)
    var elevatorPhaseTrim = 0
    var elevatorStickTrim = 0
    var rudderStickTrim = 0
    var aileronStickTrim = 0
}
