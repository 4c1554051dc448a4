package de.fenviza.hott.model

import de.fenviza.hott.model.enums.MixerInputType

/**
 * A free mixer: from one channel to another, switched on by its switch.
 */
open class FreeMixer {
    var inputType = MixerInputType.Channel
    var fromChannel = Channel()
    var toChannel = Channel()
    var switch = Switch()
}
