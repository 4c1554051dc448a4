/*
 * Checks, for every TransmitterType, that ModelFiles.createCodec and
 * BaseDecoder.createDecoderForType return a codec for that same type, and that the unsupported
 * types make both throw HoTTException.
 */
package de.fenviza.hott.decoder.model

import de.fenviza.hott.model.HoTTException
import de.fenviza.hott.model.enums.TransmitterType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class DecoderChoiceTest {
    private val unsupported = listOf(TransmitterType.x8e, TransmitterType.x8n, TransmitterType.unknown)

    /** Each supported type gets a decoder of its own type; the others throw */
    @Test
    fun decoderForType() {
        // values() minus the unsupported list leaves every type a codec is expected for, so a
        // newly added enum constant is covered here without changes.
        for (type in TransmitterType.values().toList() - unsupported) {
            assertEquals(type, ModelFiles.createCodec(type).transmitterType)
        }
        // 001 has no decoder for the pro types
        val proTypes = listOf(TransmitterType.mz12Pro, TransmitterType.mz18Pro, TransmitterType.mz24Pro)
        for (type in TransmitterType.values().toList() - unsupported - proTypes) {
            assertEquals(type, BaseDecoder.createDecoderForType(type).transmitterType)
        }
        for (type in unsupported) {
            assertThrows(HoTTException::class.java) { ModelFiles.createCodec(type) }
            assertThrows(HoTTException::class.java) { BaseDecoder.createDecoderForType(type) }
        }
    }
}
