package de.fenviza.hott.model.enums

/**
 * The sensor that gives the vario tone.
 */
enum class VarioToneSensor {
    VARIO, GAM, EAM, GPS, AUTO, Unknown
}
