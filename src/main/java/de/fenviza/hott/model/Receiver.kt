package de.fenviza.hott.model

import de.fenviza.hott.model.enums.ReceiverFirmwareType

/**
 * A receiver bound to a model.
 */
class Receiver {
    var rfid = 0L
    var firmwareType: ReceiverFirmwareType? = null
}
