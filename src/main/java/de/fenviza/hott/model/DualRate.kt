package de.fenviza.hott.model

/**
 * Dual rate values of both switch positions, and the switch.
 */
class DualRate {
    var values = intArrayOf(100, 100)
    var switch = Switch()
}
