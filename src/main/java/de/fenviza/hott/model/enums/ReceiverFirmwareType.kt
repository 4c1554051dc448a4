package de.fenviza.hott.model.enums

/**
 * The firmware generation of a receiver.
 */
enum class ReceiverFirmwareType {
    Old, New, Unknown
}
