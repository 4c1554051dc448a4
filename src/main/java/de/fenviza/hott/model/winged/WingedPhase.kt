package de.fenviza.hott.model.winged

import de.fenviza.hott.model.Phase
import de.fenviza.hott.model.enums.PhaseType

/**
 * A flight phase of a winged model: its wing mixers and trims.
 */
class WingedPhase(phaseType: PhaseType = PhaseType.Normal) : Phase(phaseType) {
    var wingMixer = Array(12) { WingMixer() }
    var wingTrim = WingedTrim()
}
