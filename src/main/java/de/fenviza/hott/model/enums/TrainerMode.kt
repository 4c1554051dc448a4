package de.fenviza.hott.model.enums

/**
 * Who moves a channel in trainer mode.
 */
enum class TrainerMode {
    Pupil, Trainer
}
