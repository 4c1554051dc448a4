package de.fenviza.hott.model.helicopter

/**
 * The stick trims of a helicopter phase.
 */
class HelicopterTrim {
    var nickStickTrim = 0
    var tailStickTrim = 0
    var rollStickTrim = 0
}
