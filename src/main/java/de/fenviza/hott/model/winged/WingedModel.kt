/*
 * Adds motor, tail and aileron/flap layout to the base model and uses winged phases, each with
 * twelve wing mixers and its trims. Its phase types match BaseModel's list, so only the phase
 * class differs.
 */
package de.fenviza.hott.model.winged

import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.Phase
import de.fenviza.hott.model.enums.AileronFlapType
import de.fenviza.hott.model.enums.ModelType
import de.fenviza.hott.model.enums.MotorOnC1Type
import de.fenviza.hott.model.enums.PhaseType
import de.fenviza.hott.model.enums.TailType

/**
 * A winged model.
 */
class WingedModel : BaseModel(ModelType.Winged) {
    var motorOnC1Type = MotorOnC1Type.None
    var tailType = TailType.Normal
    var aileronFlapType = AileronFlapType.TwoAileron
    var isChannel8Delay = false

    override var phase: List<Phase> = listOf(PhaseType.Global, PhaseType.Normal, PhaseType.Takeoff, PhaseType.Thermal, PhaseType.Landing).map { WingedPhase(it) }
}
