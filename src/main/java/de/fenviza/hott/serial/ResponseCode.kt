package de.fenviza.hott.serial

/**
 * The transmitter's answer to a command.
 */
enum class ResponseCode(val id: Int) {
    ACK(0x06),
    NACK(0x15),
    BUSY(0x16);

    companion object {
        @JvmStatic
        fun forId(id: Int) = values().first { it.id == id }
    }
}
