package de.fenviza.hott.serial

import de.fenviza.hott.model.enums.TransmitterType

/**
 * Transmitter identity and firmware, the name of the selected model and the names of all models.
 */
data class TxInfo(
    val rfId: Long,
    val transmitterType: TransmitterType,
    val majorVersion: Int,
    val minorVersion: Int,
    val patchVersion: Int,
    val buildNumber: Int,
    val lcdType: Int,
    val name: String,
    val vendor: String,
    val description: String,
    val modelList: List<String>
)
