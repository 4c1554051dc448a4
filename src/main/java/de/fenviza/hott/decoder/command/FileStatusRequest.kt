package de.fenviza.hott.decoder.command

import java.util.Calendar

/**
 * FILE_STATUS request.
 *
 *
 * File modification time is stored as 2 bytes with the format:
 * <pre>
 * bit 0 - 4: seconds divided by 2 (range: 0..29)
 * bit 5 - 10: minutes (range: 0..59)
 * bit 11 - 15: hours (range: 0..23)
</pre> *
 *
 * The date is stored as 2 bytes with the format:
 * <pre>
 * bit 0 - 4: day (range: 1..31)
 * bit 5 - 8: month (range: 1..12)
 * bit 9 - 15: year (0=1980)
</pre> *
 */
class FileStatusRequest(path: String) : Command(CommandCode.FILE_STATUS, path.length + 1) {
    init {
        // Length counts the path plus its trailing NUL.
        writer.writeString("$path\u0000")
    }

    /**
     * Returned by getResponse so the reply is parsed as file status.
     */
    private val response = FileStatusResponse()

    override fun getResponse(): Packet = response

    companion object {
        /**
         * One Calendar in the default time zone, shared by every FileStatusResponse parse.
         */
        private val calendar = Calendar.getInstance()
        fun getCalendar() = calendar
    }
}
