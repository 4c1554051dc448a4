package de.fenviza.hott.model

/**
 * An input control of a phase: its travel and the switch or control it is taken from.
 */
class Control {
    var travelLow = 100
    var travelHigh = 100
    var inputControl = Switch()
}
