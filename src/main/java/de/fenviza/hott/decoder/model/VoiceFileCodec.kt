package de.fenviza.hott.decoder.model

import de.fenviza.hott.decoder.flag.ByteWriter
import de.fenviza.hott.voice.VoiceFile

/**
 * Lays a voice file out as the transmitter's voice area holds it: a header of one 32-byte entry a
 * sample (address, size, number, checksum, reserved, name), ended by the 32-byte information
 * block (VDF version, product code, country code), then the samples. The serialized file leads
 * with a copy of the information block.
 */
object VoiceFileCodec {
    private const val HEADER_SIZE = 0x2000
    private const val ENTRY_SIZE = 32

    /** Total size of the samples */
    fun rawDataSize(voiceFile: VoiceFile) = voiceFile.voiceList.stream().mapToInt(VoiceDataSize.instance).sum()

    /** The number of entries the header has room for */
    fun entryCount(voiceFile: VoiceFile) = (HEADER_SIZE - 32) / ENTRY_SIZE

    fun serialize(voiceFile: VoiceFile): ByteArray {
        val info = ByteWriter().writeShort(voiceFile.vdfVersion).writeShort(voiceFile.transmitterType.productCode)
            .writeByte(voiceFile.countryCode.code).fill(27, 0).toByteArray()
        val out = ByteWriter().writeBytes(info)
        var address = HEADER_SIZE
        voiceFile.voiceList.forEachIndexed { number, voice ->
            out.writeInt(address).writeInt(voice.rawData.size).writeShort(number)
                .writeShort(ByteWriter().writeBytes(voice.rawData).checksum()).writeInt(0)
                .writeBytes(voice.name.toByteArray(AbstractDecoder.charset).copyOf(16))
            address += voice.rawData.size
        }
        out.fill(entryCount(voiceFile) * ENTRY_SIZE - voiceFile.voiceList.size * ENTRY_SIZE, -1).writeBytes(info)
        voiceFile.voiceList.forEach { out.writeBytes(it.rawData) }
        return out.toByteArray()
    }
}
