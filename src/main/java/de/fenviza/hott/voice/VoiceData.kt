package de.fenviza.hott.voice

/**
 * One named voice sample.
 */
class VoiceData(val name: String, val rawData: ByteArray)
