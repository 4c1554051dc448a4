package de.fenviza.hott.util

/**
 * Helpers for logging.
 */
object Util {
    /** Logs each decoded block */
    const val DEBUG = false

    /** Hex dump of the data, 16 bytes a line, each line led by its address */
    fun dumpData(data: ByteArray, offset: Int = 0) = data.toList().chunked(16).withIndex().joinToString("\n") { (line, bytes) ->
        String.format("%04X: ", offset + line * 16) + bytes.joinToString(" ") { String.format("%02X", it) }
    }
}
