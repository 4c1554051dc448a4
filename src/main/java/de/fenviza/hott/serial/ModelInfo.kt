package de.fenviza.hott.serial

import de.fenviza.hott.model.enums.ModelType
import de.fenviza.hott.model.enums.TransmitterType

/**
 * A model slot of the transmitter: its number, name and type.
 */
data class ModelInfo(val modelNumber: Int, val modelName: String, val modelType: ModelType, val transmitterType: TransmitterType)
