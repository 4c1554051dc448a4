package de.fenviza.hott.decoder.model

import de.fenviza.hott.decoder.HoTTTransmitter
import de.fenviza.hott.decoder.flag.ByteReader
import de.fenviza.hott.decoder.flag.ByteWriter
import de.fenviza.hott.model.Curve
import de.fenviza.hott.model.DecoderBase
import de.fenviza.hott.model.LinearMixer
import de.fenviza.hott.model.SwitchAnnouncement
import de.fenviza.hott.model.enums.ModelType
import de.fenviza.hott.model.enums.PhaseType
import de.fenviza.hott.model.enums.ReceiverBindType
import de.fenviza.hott.model.enums.ReceiverFirmwareType
import de.fenviza.hott.model.enums.SwitchAssignment
import de.fenviza.hott.model.enums.SwitchFunction
import de.fenviza.hott.model.enums.TrainerMode
import de.fenviza.hott.model.enums.TransmitterType
import de.fenviza.hott.model.enums.VarioToneSensor
import de.fenviza.hott.model.helicopter.HelicopterModel
import de.fenviza.hott.model.helicopter.HelicopterPhase
import de.fenviza.hott.model.writer.ModelWriterBase
import de.fenviza.hott.model.winged.WingedModel
import de.fenviza.hott.model.winged.WingedPhase
import de.fenviza.hott.serial.ModelInfo
import java.io.ByteArrayOutputStream

/**
 * Decoder for the mc-20 transmitter, and base of the decoders that share its model memory: the
 * header and the checksummed sections that ModelWriter writes. It also owns the transmitter's
 * memory map: the selected model, the model table and the model slots.
 */
open class MC20Decoder : AbstractDecoder() {
    companion object {
        /** Address of the selected model's slot number, one byte */
        const val SELECTED_MODEL = 0x10

        /** Address of the model table: 16 bytes a slot, the type char (0xFF: empty) and the name */
        const val MODEL_TABLE = 0x100

        /** Address of slot 0's model memory, which is the model file without its product code */
        const val MODEL_MEMORY = 0x1000

        /** Distance of two slots' model memories */
        const val SLOT_SIZE = 0x2000

        /** The value of the code, or the table's last value for a code outside it */
        private fun <T> Array<T>.at(code: Int) = getOrElse(code) { last() }
    }

    override val memorySize = 8196

    override val transmitterType: TransmitterType
        get() = TransmitterType.mc20

    override val switchAssignments: List<SwitchAssignment>
        get() = MX16Decoder.switchAssignments.asList()

    open val servoCount: Int
        get() = 12

    open val modelSlotCount: Int
        get() = 24

    open val frequencyCode: Int
        get() = 0

    open val telemetryCount: Int
        get() = 10

    open val channelCount: Int
        get() = 12

    /** The number of slots in the model table */
    open val modelCount: Int
        get() = modelSlotCount

    override fun initDecoder() = createModel()

    override fun writeModel() = ModelWriterBase.write(model, writer)

    /**
     * Reads the model memory back, section by section, in the order ModelWriter writes it.
     */
    protected open fun createModel() {
        val helicopter = model as? HelicopterModel
        val winged = model as? WingedModel
        readHeader()

        startBlock()
        model.clock[0].minutes = reader.readUnsignedShort()
        model.clock[0].seconds = reader.readUnsignedByte()
        model.channelMapping.forEach { it.inputChannel = reader.readUnsignedByte() }
        if (helicopter != null) {
            helicopter.swashplateType = DecoderBase.swashplateTypes.at(reader.readUnsignedByte())
            helicopter.rotorDirection = DecoderBase.rotorDirections.at(reader.readUnsignedByte())
            helicopter.pitchMin = DecoderBase.pitchMins.at(reader.readUnsignedByte())
            for (i in 2..3) model.phase[i].phaseType = MX16Decoder.helicopterPhaseTypes.at(reader.readUnsignedByte())
        } else {
            reader.skip(5)
        }
        if (winged != null) {
            winged.motorOnC1Type = DecoderBase.motorOnC1Types.at(reader.readUnsignedByte())
            winged.tailType = DecoderBase.tailTypes.at(reader.readUnsignedByte())
            winged.aileronFlapType = MX16Decoder.aileronFlapTypes.at(reader.readUnsignedByte())
            for (i in 2..4) model.phase[i].phaseType = MX16Decoder.wingedPhaseTypes.at(reader.readUnsignedByte())
        } else {
            reader.skip(6)
        }
        model.receiver[0].rfid = readLong()
        model.stickMode = DecoderBase.stickModes.at(reader.readUnsignedByte() - 1)
        model.throttleSettings.throttleCutOf.position = reader.readShort()
        model.throttleSettings.throttleCutOf.threshold = reader.readShort() shr 3
        if (winged != null) winged.isChannel8Delay = reader.readBoolean() else reader.skip(1)
        endBlock()

        // Control travel of phase 0
        startBlock()
        model.phase[0].control.forEach { it.travelLow = reader.readUnsignedByte() }
        model.phase[0].control.forEach { it.travelHigh = reader.readUnsignedByte() }
        endBlock()

        // Dual rate and expo of each flight phase
        val phases = model.phase.filter { it.phaseType != PhaseType.Global }
        startBlock()
        for (phase in phases) {
            phase.dualRateExpo.forEach { it.dualRate.values[0] = reader.readByte(); it.dualRate.values[1] = reader.readByte() }
            phase.dualRateExpo.forEach { it.expo.values[0] = reader.readByte(); it.expo.values[1] = reader.readByte() }
        }
        endBlock()

        // Free mixers
        startBlock()
        for (mixer in model.freeMixer) {
            mixer.inputType = MX16Decoder.mixerInputTypes.at(reader.readUnsignedByte())
            mixer.fromChannel = model.channel[reader.readUnsignedByte()]
            mixer.toChannel = model.channel[reader.readUnsignedByte()]
            reader.skip(1)
            mixer as LinearMixer
            mixer.travelLow = reader.readShort()
            mixer.travelHigh = reader.readShort()
            mixer.offset = reader.readShort()
        }
        endBlock()

        // Wing mixers of phase 0
        startBlock()
        if (winged != null) {
            val mixers = (model.phase[0] as WingedPhase).wingMixer
            for (i in 0..1) mixers[i].value[0] = reader.readByte()
            for (i in 2..11) mixers[i].value[0] = reader.readShort()
        } else {
            reader.skip(22)
        }
        endBlock()

        // Helicopter curves of phases 1 to 4
        startBlock()
        if (helicopter != null) {
            for (i in 1..4) {
                val phase = model.phase[i] as HelicopterPhase
                val mixer = phase.helicopterMixer
                readCurve(mixer.pitchCurve)
                mixer.throttleCurve.point.forEach { it.isEnabled = reader.readBoolean() }
                mixer.throttleCurve.point.forEach { it.value = (reader.readByte() + 100) / 2 }
                readCurve(mixer.tailCurve)
                phase.gyroGain = reader.readByte()
                phase.channel8Value = reader.readByte()
                mixer.swashplateLimit = reader.readUnsignedByte()
            }
        } else {
            reader.skip(132)
        }
        endBlock()

        // Channels
        val channels = model.channel.filter { !it.isVirtual }
        startBlock()
        channels.forEach { it.isReverse = reader.readBoolean() }
        channels.forEach { it.center = reader.readByte() }
        channels.forEach { it.travelLow = reader.readUnsignedByte() }
        channels.forEach { it.travelHigh = reader.readUnsignedByte() }
        endBlock()

        // Phase trims and phase types of a winged model; the type is stored plus 1
        startBlock()
        if (winged != null) {
            for (phase in phases) {
                val trim = (phase as WingedPhase).wingTrim
                trim.flapPhaseTrim[0] = reader.readByte()
                trim.aileronPhaseTrim[0] = reader.readByte()
                trim.elevatorPhaseTrim = reader.readByte()
                phase.phaseType = MX16Decoder.wingedPhaseTypes.at(reader.readByte() - 1)
            }
        } else {
            reader.skip(16)
        }
        endBlock()

        // Swashplate mix
        startBlock()
        if (helicopter != null) {
            helicopter.swashplateMix.pitchMix = reader.readByte()
            helicopter.swashplateMix.rollMix = reader.readByte()
            helicopter.swashplateMix.nickMix = reader.readByte()
        } else {
            reader.skip(3)
        }
        endBlock()

        // Stick trims of each flight phase, then the throttle trims
        startBlock()
        for (phase in phases) {
            when (phase) {
                is HelicopterPhase -> phase.helicopterTrim.apply {
                    nickStickTrim = reader.readByte()
                    tailStickTrim = reader.readByte()
                    rollStickTrim = reader.readByte()
                }
                is WingedPhase -> phase.wingTrim.apply {
                    elevatorStickTrim = reader.readByte()
                    rudderStickTrim = reader.readByte()
                    aileronStickTrim = reader.readByte()
                }
                else -> reader.skip(3)
            }
        }
        model.throttleSettings.throttleTrim = reader.readByte()
        model.throttleSettings.throttleLastIdlePosition = reader.readByte()
        endBlock()

        readSwitches(winged)

        // Fail safe
        startBlock()
        channels.forEach { it.failSafeMode = DecoderBase.failSafeModes.at(reader.readUnsignedByte()) }
        channels.forEach { it.failSafePosition = (reader.readUnsignedShort() - 3000) / 8 }
        reader.skip(2)
        model.failSafeDelay = (reader.readUnsignedByte() + 1) / 4.0
        model.isFailSafeSettingCheck = reader.readBoolean()
        endBlock()

        // Trainer: Pupil 0, Trainer 1
        startBlock()
        channels.forEach { it.trainerMode = TrainerMode.values().at(reader.readUnsignedByte()) }
        model.trainerConfig.isWireless = reader.readBoolean()
        model.trainerConfig.trainerId = readLong()
        model.trainerConfig.pupilId = readLong()
        model.trainerConfig.pupilChannel = model.channel.filter { it.trainerMode == TrainerMode.Pupil }
        model.trainerConfig.trainerChannel = model.channel.filter { it.trainerMode == TrainerMode.Trainer }
        endBlock()

        readVoice()

        // The current sensor and its page; without a sensor, 0xFF and blanks stand for both blocks
        startBlock()
        if (reader.readUnsignedByte() == 0xFF) {
            reader.skip(5)
        } else {
            endBlock()
            readSensorPage()
        }
        readCurrentSensor()
        readSensorPage()

        readEscVoiceFlag()
        // The writer fills the block of an unset value with 0xFF, which these read as Unknown
        readReceiverFirmwareTypes()
        model.receiver.forEach { if (it.firmwareType == ReceiverFirmwareType.Unknown) it.firmwareType = null }
        readReceiverBindType()
        if (model.receiverBindType == ReceiverBindType.Unknown) model.receiverBindType = null
        readVarioTone()
        if (model.telemetry.varioToneSensor == VarioToneSensor.Unknown) model.telemetry.varioToneSensor = null
        readSwitchAnnouncements()
        readTelemetryTime()
        readAlarms()
    }

    /** Reads the enabled flags, then the values of the curve's points */
    private fun readCurve(curve: Curve) {
        curve.point.forEach { it.isEnabled = reader.readBoolean() }
        curve.point.forEach { it.value = reader.readByte() }
    }

    /** Reads the switch section, in the order ModelWriter writes the switches */
    private fun readSwitches(winged: WingedModel?) {
        startBlock()
        model.telemetry.voiceRepeat = readSwitch(SwitchFunction.VoiceRepeat)
        model.telemetry.voiceTrigger = readSwitch(SwitchFunction.VoiceTrigger)
        model.clock[0].switch = readSwitch(SwitchFunction.Clock, 0)
        for (i in 2..4) model.phase[i].phaseSwitch = readSwitch(SwitchFunction.Phase, i)
        model.throttleSettings.throttleCutOf.switch = readSwitch(SwitchFunction.ThrottleCut)
        model.trainerConfig.trainerSwitch = readSwitch(SwitchFunction.Trainer)
        for (i in 0..2) model.phase[0].dualRateExpo[i].dualRate.switch = readSwitch(SwitchFunction.DualRate, i)
        if (winged != null) {
            for (i in 0..10) (model.phase[0] as WingedPhase).wingMixer[i].switch = readSwitch(SwitchFunction.WingMixer, i)
        } else {
            reader.skip(22)
        }
        for (i in 0..2) model.freeMixer[i].switch = readSwitch(SwitchFunction.FreeMixer, i)
        for (i in 0..4) model.phase[0].control[i].inputControl = readSwitch(SwitchFunction.ControlInput, i)
        if (model.memoryVersion == 0x03E9) model.telemetry.varioTone = readSwitch(SwitchFunction.VarioTone) else reader.skip(2)
        endBlock()
    }

    /** Reads the switch announcements: 32 bytes of 0xFF when the model has none */
    private fun readSwitchAnnouncements() {
        startBlock()
        val state = reader.readUnsignedByte()
        if (state == 0xFF) {
            reader.skip(31)
            return
        }
        val announcements = Array(5) { SwitchAnnouncement() }
        announcements[0].switch = readSwitch(state != 0, reader.readUnsignedByte(), SwitchFunction.SwitchAnnouncement, 0)
        for (i in 1..4) announcements[i].switch = readSwitch(SwitchFunction.SwitchAnnouncement, i)
        announcements.forEach { it.name[0] = announcement(reader.readUnsignedShort()) }
        announcements.forEach { it.name[1] = announcement(reader.readUnsignedShort()) }
        model.switchAnnouncements = announcements
        endBlock()
    }

    /** The used slots of the model table */
    override fun listModels(port: HoTTTransmitter): List<ModelInfo> {
        val table = ByteReader(port.readMemoryBlock(MODEL_TABLE, modelCount * 16).second)
        return (0 until modelCount).mapNotNull { slot ->
            val type = table.readUnsignedByte()
            val name = table.readString(15)
            if (type == 0xFF) null else ModelInfo(slot, name, ModelType.forChar(type.toChar()), transmitterType)
        }
    }

    override fun getModelNames(port: HoTTTransmitter) = listModels(port).map { it.modelName }

    /** The name of the selected model */
    override fun getModelPrefix(port: HoTTTransmitter): String {
        val slot = port.readMemoryBlock(SELECTED_MODEL, 1).second[0].toInt() and 0xFF
        return listModels(port).firstOrNull { it.modelNumber == slot }?.modelName ?: ""
    }

    /** The slot's model memory */
    override fun readModel(port: HoTTTransmitter, model: Int): ByteArray {
        val out = ByteArrayOutputStream()
        port.readMemory(MODEL_MEMORY + model * SLOT_SIZE, memorySize - 4, out)
        return out.toByteArray()
    }

    /** The product code, then the slot's model memory: the content of a model file */
    override fun buildModelImage(port: HoTTTransmitter, meta: ModelInfo): ByteArray =
        ByteWriter().writeInt(transmitterType.productCode).writeBytes(readModel(port, meta.modelNumber)).toByteArray()
}
