package de.fenviza.hott.model.winged

import de.fenviza.hott.model.Switch

/**
 * A wing mixer and its switch.
 */
class WingMixer {
    var value = IntArray(1)
    var switch = Switch()
}
