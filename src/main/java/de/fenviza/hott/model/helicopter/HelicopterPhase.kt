package de.fenviza.hott.model.helicopter

import de.fenviza.hott.model.Phase
import de.fenviza.hott.model.enums.PhaseType

/**
 * A flight phase of a helicopter: its curves, gyro gain and trims.
 */
class HelicopterPhase(phaseType: PhaseType = PhaseType.Normal) : Phase(phaseType) {
    var helicopterMixer = HelicopterMixer()
    var gyroGain = 0
    var channel8Value = 0
    var helicopterTrim = HelicopterTrim()
}
