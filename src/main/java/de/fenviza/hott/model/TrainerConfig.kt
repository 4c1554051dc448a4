package de.fenviza.hott.model

/**
 * The trainer link of a model: its switch, ids, and the channels each side moves.
 */
class TrainerConfig {
    var trainerSwitch = Switch()
    var isWireless = false
    var trainerId = 0L
    var pupilId = 0L
    var pupilChannel: List<Channel> = emptyList()
    var trainerChannel: List<Channel> = emptyList()
}
