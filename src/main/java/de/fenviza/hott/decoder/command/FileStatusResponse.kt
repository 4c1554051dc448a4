/*
 * Parses a file-status reply: a 4-byte size, a packed date word, a packed time word, a flag byte
 * at index 8 and then the name. The date parts go into the calendar shared from FileStatusRequest,
 * which yields modifyDate.
 */
package de.fenviza.hott.decoder.command

import de.fenviza.hott.model.HoTTException
import de.fenviza.hott.serial.FileType
import java.util.Date

/**
 * Response to a FileStatusRequest
 */
class FileStatusResponse : Packet() {
    var size: Int = 0
        private set

    lateinit var modifyDate: Date
    lateinit var name: String
    lateinit var fileType: FileType

    override fun parseData() {
        if (data.size >= 9) {
            val reader = createReader()
            size = reader.readInt()

            val date = reader.readUnsignedShort()
            // Example: date word 0x0C85 gives day 5, month 4 and year offset 6.
            val day = date and 0x1F // day
            val month = (date and 0x1E0) shr 5 // month
            val year = (date and 0xFE00) shr 9 // year (0=1980)

            val time = reader.readUnsignedShort()
            // Infix calls bind left to right, so each mask applies before its shift; time word
            // 0x6A4F gives 30 seconds, 18 minutes and hour 13.
            val second = (time and 0x1f shl 1) // seconds
            val minute = (time and 0x7E0 shr 5) // minutes
            val hour = (time and 0xF800 shr 11) // hours

            val calendar = FileStatusRequest.getCalendar()

            // JAVA months start with 0
            calendar[year + 1980, month - 1, day, hour, minute] = second
            modifyDate = calendar.time

            // Only bits 0x30 count: 0x10 is a directory, 0x20 a file, and anything else throws.
            fileType = when (val flags = (data[8].toInt() and 0x30)) {
                0x10 -> FileType.Dir
                0x20 -> FileType.File
                else -> throw HoTTException("FileStatus.UnknownFileType", flags)
            }
            // the name follows the flag byte and ends with NUL
            reader.skip(1)
            name = reader.readString(data.size - 10)
        }
    }

    override fun dumpData() = String.format("Name: %3\$s, Size %1\$d, Modify Date: %2\$tF %2\$tT", size, modifyDate, name)
}
