/*
 * Holds every setting of one model as mutable properties whose defaults already make a complete,
 * writable model. Subclasses add type-specific settings and replace the phase list with their own
 * phase class; ModelType.model picks the subclass. ModelWriterBase reads these properties to write
 * the model memory.
 */
package de.fenviza.hott.model

import de.fenviza.hott.model.enums.ModelType
import de.fenviza.hott.model.enums.PhaseType
import de.fenviza.hott.model.enums.ReceiverBindType
import de.fenviza.hott.model.enums.ReceiverClass
import de.fenviza.hott.model.enums.StickMode
import de.fenviza.hott.model.enums.TransmitterType
import de.fenviza.hott.model.enums.Vendor

/**
 * A model of a transmitter; the defaults make a complete model that can be written.
 */
open class BaseModel(var modelType: ModelType = ModelType.Unknown) {
    var modelNumber = 0
    var modelName = ""
    var vendor = Vendor.Graupner
    var transmitterType = TransmitterType.mc20
    var appVersion = 2000
    var memoryVersion = 0x3E9
    var transmitterId = 0L
    var receiverClass = ReceiverClass.Unknown
    /**
     * Only when true does the writer store receiverClass's id in the header; otherwise it writes
     * -1 there.
     */
    var isBound = false
    var receiverBindType: ReceiverBindType? = null
    var escVoiceAnnounceFlag = 0L
    var stickMode = StickMode.Mode1
    var failSafeDelay = 1.0
    var isFailSafeSettingCheck = false
    var throttleSettings = ThrottleSettings()
    var trainerConfig = TrainerConfig()
    var telemetry = Telemetry()
    var clock = arrayOf(Clock())
    var channel: List<Channel> = List(8) { Channel(it) }
    var channelMapping: List<ChannelMapping> = List(8) { ChannelMapping(it) }
    var receiver: List<Receiver> = listOf(Receiver())
    /**
     * Starts as three linear mixers, but any FreeMixer kind may be stored.
     */
    var freeMixer: Array<FreeMixer> = Array(3) { LinearMixer() }
    var logicalSwitch: List<Any>? = null
    var switchAnnouncements: Array<SwitchAnnouncement>? = null

    /** Phase 0 holds the global settings, phase 1 is the normal phase, phases 2 to 4 have phase switches */
    open var phase: List<Phase> = listOf(PhaseType.Global, PhaseType.Normal, PhaseType.Takeoff, PhaseType.Thermal, PhaseType.Landing).map { Phase(it) }
}
