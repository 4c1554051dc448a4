package de.fenviza.hott.model.enums

/**
 * What a switch of a model does.
 */
enum class SwitchFunction {
    VoiceRepeat, VoiceTrigger, Clock, Phase, ThrottleCut, Trainer, DualRate, WingMixer, FreeMixer, ControlInput, VarioTone, SwitchAnnouncement
}
