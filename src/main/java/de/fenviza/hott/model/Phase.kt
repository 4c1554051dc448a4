package de.fenviza.hott.model

import de.fenviza.hott.model.enums.PhaseType

/**
 * A flight phase: its controls, dual rates and expos, and the switch that selects it.
 */
open class Phase(var phaseType: PhaseType = PhaseType.Normal) {
    var phaseSwitch = Switch()
    var control: List<Control> = List(6) { Control() }
    var dualRateExpo = Array(3) { DualRateExpo() }
}
