package de.fenviza.hott.model.enums

/**
 * The motor on the throttle stick (C1) of a winged model, and where its idle is.
 */
enum class MotorOnC1Type {
    None, IdleFront, IdleRear
}
