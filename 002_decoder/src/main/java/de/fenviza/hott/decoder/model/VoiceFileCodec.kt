package de.fenviza.hott.decoder.model

import de.fenviza.hott.voice.VoiceFile

/**
 * Lays a voice file out as the transmitter's voice area holds it.
 */
object VoiceFileCodec {
    /** Total size of the samples */
    fun rawDataSize(voiceFile: VoiceFile) = voiceFile.voiceList.stream().mapToInt(VoiceDataSize.instance).sum()

    fun entryCount(voiceFile: VoiceFile): Int = TODO("the issue on voice files")

    fun serialize(voiceFile: VoiceFile): ByteArray = TODO("the issue on voice files")
}
