/*
 * Adds swashplate, rotor and pitch settings to the base model and uses helicopter phases, each
 * with its own curves, gyro gain and trims. The writer turns swashplateType, rotorDirection and
 * pitchMin into codes by their index in DecoderBase's tables.
 */
package de.fenviza.hott.model.helicopter

import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.Phase
import de.fenviza.hott.model.enums.ModelType
import de.fenviza.hott.model.enums.PhaseType
import de.fenviza.hott.model.enums.PitchMin
import de.fenviza.hott.model.enums.RotorDirection
import de.fenviza.hott.model.enums.SwashplateType

/**
 * A helicopter model.
 */
class HelicopterModel : BaseModel(ModelType.Helicopter) {
    var swashplateType = SwashplateType.OneServo
    var rotorDirection = RotorDirection.Right
    var pitchMin = PitchMin.Rear
    var swashplateMix = SwashplateMix()

    /**
     * Index 0 stays the global phase, as in BaseModel, followed by the helicopter phase types.
     */
    override var phase: List<Phase> = listOf(PhaseType.Global, PhaseType.Normal, PhaseType.Hover, PhaseType.Acro, PhaseType.Autorotation).map { HelicopterPhase(it) }
}
