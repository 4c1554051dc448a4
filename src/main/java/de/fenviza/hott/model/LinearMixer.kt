package de.fenviza.hott.model

/**
 * A free mixer with linear travel and an offset.
 */
class LinearMixer : FreeMixer() {
    var travelLow = 0
    var travelHigh = 0
    var offset = 0
}
