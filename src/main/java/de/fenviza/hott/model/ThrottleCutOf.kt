package de.fenviza.hott.model

/**
 * The throttle cut: the position it sets, the threshold below which it acts, and its switch.
 */
class ThrottleCutOf {
    var position = 0
    var threshold = 0
    var switch = Switch()
}
