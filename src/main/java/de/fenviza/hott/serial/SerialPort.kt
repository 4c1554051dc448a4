package de.fenviza.hott.serial

import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream

/**
 * The serial link to a transmitter, handed in by the caller.
 */
interface SerialPort : Closeable {
    val inputStream: InputStream
    val outputStream: OutputStream

    fun open()

    /** Waits until the answer to the last request can be read */
    fun wait4Data()
}
