package de.fenviza.hott.decoder.flag

import de.fenviza.hott.decoder.model.AbstractDecoder
import java.io.ByteArrayOutputStream
import java.io.OutputStream

/**
 * Writes little-endian values and keeps a running 16-bit sum of the bytes written since the last
 * section start, the checksum that ByteReader computes on the other side.
 */
class ByteWriter(private val output: OutputStream = ByteArrayOutputStream()) {
    private var sum = 0

    fun writeByte(value: Int): ByteWriter {
        output.write(value)
        sum = (sum + (value and 0xFF)) and 0xFFFF
        return this
    }

    fun writeUnsignedByte(value: Int) = writeByte(value)

    fun writeBoolean(value: Boolean) = writeByte(if (value) 1 else 0)

    fun writeShort(value: Int) = writeByte(value).writeByte(value shr 8)

    fun writeWord(value: Int) = writeShort(value)

    /** Texts are stored as announcement numbers */
    fun writeText(index: Int) = writeShort(index)

    fun writeInt(value: Int) = writeShort(value).writeShort(value shr 16)

    /** Writes the lower 32 bits */
    fun writeLong(value: Long) = writeInt(value.toInt())

    fun writeVoiceList(value: Int) = writeInt(value)

    fun writeBytes(bytes: ByteArray) = apply { bytes.forEach { writeByte(it.toInt()) } }

    fun writeString(text: String) = writeBytes(text.toByteArray(AbstractDecoder.charset))

    fun fill(count: Int, value: Byte) = apply { repeat(count) { writeByte(value.toInt()) } }

    fun skip(count: Int) = fill(count, 0)

    fun writeReserved() = writeByte(0)

    fun startSection() {
        sum = 0
    }

    /** The sum of the bytes written since the last section start */
    fun checksum() = sum

    /** The bytes written, when no stream was given */
    fun toByteArray(): ByteArray = (output as ByteArrayOutputStream).toByteArray()
}
