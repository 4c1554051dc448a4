package de.fenviza.hott.voice

/**
 * Header entry of one voice sample on the transmitter.
 */
data class VoiceFileInfo(
    val vdfType: VDFType,
    val baseAddress: Int,
    val size: Int,
    val fileNumber: Int,
    val checksum: Int,
    val reserved: Int,
    val name: String
)
