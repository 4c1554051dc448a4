package de.fenviza.hott.model.enums

/**
 * The maker of the transmitter a model is for.
 */
enum class Vendor {
    Graupner
}
