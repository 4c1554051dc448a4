package de.fenviza.hott.voice

import de.fenviza.hott.decoder.model.VoiceFileCodec
import de.fenviza.hott.model.enums.TransmitterType
import javafx.collections.ObservableList

/**
 * The voice samples of one voice area, with the transmitter, VDF version and country they are for.
 */
class VoiceFile(
    val vdfType: VDFType,
    val transmitterType: TransmitterType,
    val vdfVersion: Int,
    val countryCode: CountryCode,
    val voiceList: ObservableList<VoiceData>
) {
    /** Total size of all samples */
    val rawDataSize
        get() = VoiceFileCodec.rawDataSize(this)
}
