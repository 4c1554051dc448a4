package de.fenviza.hott.model

/**
 * The throttle cut and trim of a model.
 */
class ThrottleSettings {
    var throttleCutOf = ThrottleCutOf()
    var throttleTrim = 0
    var throttleLastIdlePosition = 0
}
