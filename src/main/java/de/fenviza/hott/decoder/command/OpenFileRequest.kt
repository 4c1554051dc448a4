/*
 * Sends the mode as hex, a space, the path and a NUL; "0xNN " plus the NUL make six extra bytes.
 */
package de.fenviza.hott.decoder.command

import de.fenviza.hott.serial.FileMode

/**
 * FILE_OPEN command
 */
class OpenFileRequest(private val path: String, private val mode: FileMode) : Command(CommandCode.FILE_OPEN, path.length + 6) {
    init {
        writer.writeString(String.format("0x%02x %s\u0000", mode.mode, path))
    }
}
