package de.fenviza.hott.model

/**
 * The dual rate and expo of one stick function.
 */
class DualRateExpo {
    var dualRate = DualRate()
    var expo = Expo()
}
