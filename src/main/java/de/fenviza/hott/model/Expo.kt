package de.fenviza.hott.model

/**
 * Expo values of both switch positions.
 */
class Expo {
    var values = IntArray(2)
}
