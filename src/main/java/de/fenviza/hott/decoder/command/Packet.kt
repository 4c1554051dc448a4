/*
 * Holds a packet's header fields and payload. Assigning data calls parseData at once, so
 * subclasses decode there and override dumpData to shape toString.
 */
package de.fenviza.hott.decoder.command

import de.fenviza.hott.decoder.flag.ByteReader
import de.fenviza.hott.serial.ResponseCode
import de.fenviza.hott.util.Util

/**
 * Base HoTT packet class containing header data and generic data buffer
 */
open class Packet() {
    var sqn1: Int = 0
    var sqn2: Int = 0
    var tcmd: Int = 0
    var length: Int = 0
    var responseCode = ResponseCode.ACK

    var data: ByteArray = ByteArray(0)
        set(d) {
            // The initial empty array does not pass through this setter, so parseData runs only on
            // later assignments.
            field = d
            parseData()
        }

    protected fun createReader() = ByteReader(data)

    protected open fun parseData() {
    }

    protected open fun dumpData() = Util.dumpData(data)

    override fun toString(): String {
        return String.format("%s [sqn1=%s, sqn2=%s, tcmd=%s, len=%s, responseCode=%s]\n%s",
                javaClass.canonicalName,
                sqn1,
                sqn2,
                tcmd,
                length,
                responseCode,
                dumpData())
    }
}
