package de.fenviza.hott.model.enums

/**
 * What a free mixer takes as its input.
 */
enum class MixerInputType {
    Channel, Stick, Switch
}
