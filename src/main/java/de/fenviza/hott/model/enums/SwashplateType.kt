package de.fenviza.hott.model.enums

/**
 * The servo layout of a helicopter's swashplate.
 */
enum class SwashplateType {
    OneServo, TwoServo, ThreeServo120, ThreeServo140, ThreeServo90, FourServo90
}
