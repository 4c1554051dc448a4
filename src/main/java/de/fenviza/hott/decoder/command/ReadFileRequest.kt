/*
 * Sends the offset as "0x", four hex digits and a NUL, seven bytes.
 */
package de.fenviza.hott.decoder.command

/**
 * FILE_READ command
 */
class ReadFileRequest(private val offset: Int) : Command(CommandCode.FILE_READ, 7) {
    init {
        writer.writeString(String.format("0x%04x\u0000", offset))
    }
}
