package de.fenviza.hott.decoder

import de.fenviza.hott.messages.Messages
import java.io.IOException

/**
 * A failed exchange with the transmitter; an IOException, so the command is sent again.
 */
class HoTTSerialPortException : IOException {
    constructor(key: String, vararg args: Any?) : super(Messages.getString(key, *args))

    constructor(cause: Throwable) : super(cause)
}
