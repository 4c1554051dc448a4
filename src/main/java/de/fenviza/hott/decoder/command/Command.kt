package de.fenviza.hott.decoder.command

import de.fenviza.hott.decoder.flag.ByteWriter

/**
 * A command to the transmitter: its codes, the payload written into writer, and the packet its
 * reply is read into.
 */
open class Command(val tcmd: Int, val pcmd: Int, val length: Int) {
    constructor(code: CommandCode, length: Int) : this(code.tcmd, code.pcmd, length)

    protected val writer = ByteWriter()

    /** The outgoing payload */
    val payload: ByteArray
        get() = writer.toByteArray()

    private val response = Packet()

    /** The packet the reply is read into */
    open fun getResponse(): Packet = response

    fun createPacket() = getResponse()
}
