/*
 * Decodes one directory-list entry from its packet bytes: byte 0 marks a directory ('D') or a
 * file, byte 1 is the attribute, bytes 2 to 11 are date text, and the rest is the name.
 */
package de.fenviza.hott.decoder.command

import de.fenviza.hott.decoder.model.AbstractDecoder
import de.fenviza.hott.serial.FileType
import java.text.SimpleDateFormat
import java.util.Date

/**
 * File entry with type, attribute, modification date and name.
 */
class FileEntry : Packet() {
    lateinit var fileType: FileType
        private set
    private lateinit var modifyDate: Date
    var attribute: Char = ' '
        private set
    lateinit var name: String

    override fun parseData() {
        // With fewer than 12 bytes nothing is set, and the lateinit fields stay uninitialized.
        if (data.size >= 12) {
            fileType = if (data[0].toChar() == 'D') FileType.Dir else FileType.File
            attribute = data[1].toChar()
            val format: SimpleDateFormat = DirectoryListCommand.getDateFormat()
            modifyDate = format.parse(String(data, 2, 10))
            name = String(data, 12, data.size - 12, AbstractDecoder.charset)
        }
    }

    override fun dumpData() = String.format("[fileType=%s, modifyDate=%s (0x%x), name=%s]", fileType, modifyDate, modifyDate.time, name)
}
