package de.fenviza.hott.model.enums

/**
 * Whether the receiver is bound for all models or for this one.
 */
enum class ReceiverBindType {
    Global, Model, Unknown
}
