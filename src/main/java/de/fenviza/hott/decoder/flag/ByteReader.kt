package de.fenviza.hott.decoder.flag

import de.fenviza.hott.decoder.model.AbstractDecoder
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.InputStream

/**
 * Reads little-endian values one byte at a time, so it never takes more from the stream than it
 * returns. It counts the bytes read and keeps a running 16-bit sum of them since the last reset.
 */
class ByteReader(private val input: InputStream) {
    constructor(data: ByteArray) : this(ByteArrayInputStream(data))

    /** Number of bytes read so far */
    var position = 0
        private set
    private var sum = 0

    fun readUnsignedByte(): Int {
        val b = input.read()
        if (b < 0) throw EOFException()
        position++
        sum = (sum + b) and 0xFFFF
        return b
    }

    fun readByte() = readUnsignedByte().toByte().toInt()

    fun readBoolean() = readUnsignedByte() != 0

    fun readUnsignedShort() = readUnsignedByte() or (readUnsignedByte() shl 8)

    fun readShort() = readUnsignedShort().toShort().toInt()

    fun readInt() = readUnsignedShort() or (readUnsignedShort() shl 16)

    fun readUnsignedInt() = readInt().toLong() and 0xFFFFFFFFL

    fun readBytes(bytes: ByteArray) {
        for (i in bytes.indices) bytes[i] = readUnsignedByte().toByte()
    }

    /** Reads a text of fixed length; trailing NUL bytes are dropped */
    fun readString(length: Int): String {
        val bytes = ByteArray(length)
        readBytes(bytes)
        return String(bytes, AbstractDecoder.charset).trimEnd('\u0000')
    }

    fun skip(count: Int) = repeat(count) { readUnsignedByte() }

    fun skipReserved() = skip(1)

    /** The sum of the bytes read since the last reset */
    fun checksum() = sum

    fun readChecksum() = readUnsignedShort()

    fun resetChecksum() {
        sum = 0
    }
}
