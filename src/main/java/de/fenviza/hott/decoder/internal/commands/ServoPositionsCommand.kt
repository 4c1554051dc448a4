/*
 * Sends RF_SERVO_POSITIONS with an empty payload and hands back a ServoPositionsResponse as its
 * reply packet.
 */
package de.fenviza.hott.decoder.internal.commands

import de.fenviza.hott.decoder.command.Command
import de.fenviza.hott.decoder.command.CommandCode
import de.fenviza.hott.decoder.command.Packet

/**
 * Reads the current servo positions.
 */
class ServoPositionsCommand : Command(CommandCode.RF_SERVO_POSITIONS, 0) {
    private val response = ServoPositionsResponse()

    override fun getResponse(): Packet = response
}
