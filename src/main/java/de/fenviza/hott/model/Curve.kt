package de.fenviza.hott.model

/**
 * A curve of five points.
 */
class Curve {
    var point = Array(5) { CurvePoint() }
}
