/*
 * Settings of one output channel; BaseModel creates eight of them, numbered 0 to 7, with these
 * defaults.
 */
package de.fenviza.hott.model

import de.fenviza.hott.model.enums.FailSafeMode
import de.fenviza.hott.model.enums.TrainerMode

/**
 * An output channel of a model.
 */
class Channel(var number: Int = 0) {
    var isVirtual = false
    var isReverse = false
    var center = 0
    var travelLow = 100
    var travelHigh = 100
    var failSafeMode = FailSafeMode.Hold
    var failSafePosition = 0
    var trainerMode = TrainerMode.Pupil
}
