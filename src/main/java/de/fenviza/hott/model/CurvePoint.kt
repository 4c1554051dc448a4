package de.fenviza.hott.model

/**
 * A point of a curve.
 */
class CurvePoint {
    var isEnabled = true
    var value = 0
}
