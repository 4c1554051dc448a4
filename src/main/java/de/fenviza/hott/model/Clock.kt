package de.fenviza.hott.model

/**
 * A clock of a model and the switch that starts it.
 */
class Clock {
    var minutes = 0
    var seconds = 0
    var switch = Switch()
}
