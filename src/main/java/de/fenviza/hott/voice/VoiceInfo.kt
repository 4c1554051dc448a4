package de.fenviza.hott.voice

/**
 * Sizes of a voice area of the transmitter.
 */
data class VoiceInfo(
    val vdfType: VDFType,
    val totalSize: Int,
    val entryCount: Int,
    val sectorSize: Int,
    val vdfVersion: Int,
    val usedSize: Int,
    val freeSize: Int
)
