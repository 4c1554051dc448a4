package de.fenviza.hott.model.helicopter

import de.fenviza.hott.model.Curve

/**
 * The pitch, throttle and tail curves of a helicopter phase, and its swashplate limit.
 */
class HelicopterMixer {
    var pitchCurve = Curve()
    var throttleCurve = Curve()
    var tailCurve = Curve()
    var swashplateLimit = 100
}
