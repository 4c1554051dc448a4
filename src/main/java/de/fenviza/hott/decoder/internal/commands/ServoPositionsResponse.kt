package de.fenviza.hott.decoder.internal.commands

import de.fenviza.hott.decoder.command.Packet

/**
 * Reply to ServoPositionsCommand: one signed short a servo, in tenths of a percent.
 */
class ServoPositionsResponse : Packet() {
    var positions: List<Float> = emptyList()
        private set

    override fun parseData() {
        val reader = createReader()
        positions = List(data.size / 2) { reader.readShort() / 10f }
    }
}
