/*
 * Round-trips models through the project's model file writer and its two loaders, ModelFiles and
 * BaseDecoder, which must agree on every result and error message. filled sets non-default values
 * across the model's sections, and winged and helicopter add type-specific ones. facts then picks
 * a sample of these values for comparison. Models are also stored in a StandInTransmitter and read
 * back over the port, and rules for each transmitter type are checked on files saved for that
 * type.
 */
package de.fenviza.hott.decoder.model

import de.fenviza.hott.decoder.HoTTTransmitter
import de.fenviza.hott.messages.Messages
import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.HoTTException
import de.fenviza.hott.model.LinearMixer
import de.fenviza.hott.model.Switch
import de.fenviza.hott.model.SwitchAnnouncement
import de.fenviza.hott.model.enums.*
import de.fenviza.hott.model.enums.SwitchAssignment.*
import de.fenviza.hott.model.helicopter.HelicopterModel
import de.fenviza.hott.model.helicopter.HelicopterPhase
import de.fenviza.hott.model.winged.WingedModel
import de.fenviza.hott.model.winged.WingedPhase
import de.fenviza.hott.serial.ModelInfo
import de.fenviza.hott.stubs.StandInTransmitter
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files

class ModelFilesTest {
    /**
     * JUnit injects a fresh temporary directory for each test and deletes it afterwards.
     */
    @TempDir
    lateinit var dir: File

    /** Sets a member of each section of the model to a value other than its default */
    private fun <T : BaseModel> filled(model: T, name: String) = model.apply {
        modelName = name
        // Equals the StandInTransmitter's default RF id.
        transmitterId = 0x9A12345678L
        receiverClass = ReceiverClass.Channel8
        isBound = true
        clock[0].apply { minutes = 12; seconds = 34; switch = Switch(SW3, true) }
        channelMapping[1].inputChannel = 5
        receiver[0].apply { rfid = 0x0102030405L; firmwareType = ReceiverFirmwareType.New }
        stickMode = StickMode.Mode2
        throttleSettings.apply { throttleCutOf.position = -80; throttleCutOf.threshold = 20; throttleCutOf.switch = Switch(GB2); throttleTrim = -7; throttleLastIdlePosition = 9 }
        phase[0].control[4].apply { travelLow = 80; inputControl = Switch(G2) }
        phase[0].dualRateExpo[0].dualRate.switch = Switch(SW1)
        phase[3].apply { phaseSwitch = Switch(SW5); dualRateExpo[1].dualRate.values[0] = 70; dualRateExpo[2].expo.values[1] = -30 }
        (freeMixer[1] as LinearMixer).apply { inputType = MixerInputType.Stick; fromChannel = channel[2]; toChannel = channel[5]; travelLow = -50; offset = 10; switch = Switch(SW7, true) }
        // Channel 6 is the only channel set to trainer mode; saveAndLoad checks that the loaded
        // trainer channels match it.
        channel[6].apply { isReverse = true; center = -12; travelHigh = 120; failSafeMode = FailSafeMode.Position; failSafePosition = -40; trainerMode = TrainerMode.Trainer }
        failSafeDelay = 0.75
        isFailSafeSettingCheck = true
        trainerConfig.apply { trainerSwitch = Switch(SW8); isWireless = true; trainerId = 77; pupilId = 88 }
        telemetry.apply {
            voiceDelay = 300; selectedSensor = SensorType.GPS; basicVoiceList = 0x1234; gpsVoiceList = 0x55AA
            currentSensor = SensorType.GAM; currentSensorPage = 3; varioToneSensor = VarioToneSensor.EAM; telemetryDataReceiveTime = 4
            // Ten alarm entries: two names followed by eight placeholders.
            userAlarmList = listOf("altitude", "speed") + List(8) { "--" }; telemetryAlarmType = TelemetryAlarmType.User
            voiceRepeat = Switch(SW2); varioTone = Switch(FX)
        }
        escVoiceAnnounceFlag = 5
        receiverBindType = ReceiverBindType.Model
        // Only announcement 2 is set, and facts reads its names back.
        switchAnnouncements = Array(5) { SwitchAnnouncement() }.also { it[2].switch = Switch(SW9); it[2].name[1] = "altitude" }
    }

    private fun winged() = filled(WingedModel(), "Glider").apply {
        motorOnC1Type = MotorOnC1Type.IdleRear; tailType = TailType.VTail; aileronFlapType = AileronFlapType.TwoAileronTwoFlap; isChannel8Delay = true
        // facts compares the type of every phase, so this change must survive saving.
        phase[4].phaseType = PhaseType.Speed
        (phase[0] as WingedPhase).wingMixer.let { it[1].value[0] = -20; it[5].value[0] = 300; it[3].switch = Switch(SW4) }
        (phase[2] as WingedPhase).wingTrim.apply { flapPhaseTrim[0] = 5; aileronPhaseTrim[0] = -3; elevatorPhaseTrim = 2; elevatorStickTrim = -6; rudderStickTrim = 4; aileronStickTrim = 1 }
    }

    private fun helicopter() = filled(HelicopterModel(), "Heli").apply {
        swashplateType = SwashplateType.ThreeServo120; rotorDirection = RotorDirection.Left; pitchMin = PitchMin.Front
        swashplateMix.apply { pitchMix = 55; rollMix = -45; nickMix = 50 }
        phase[3].phaseType = PhaseType.Acro3D
        (phase[2] as HelicopterPhase).apply {
            helicopterTrim.apply { nickStickTrim = 3; tailStickTrim = -4; rollStickTrim = 6 }
            gyroGain = -25; channel8Value = 40
            helicopterMixer.apply { pitchCurve.point[1].value = -60; throttleCurve.point[2].value = 70; throttleCurve.point[3].isEnabled = false; tailCurve.point[4].value = 30; swashplateLimit = 90 }
        }
    }

    /** A sample of what the writer stores, from each section */
    private fun facts(m: BaseModel) = listOf(
        m.modelName, m.modelType, m.transmitterId, m.receiverClass, m.clock[0].minutes, m.clock[0].switch.assignment, m.clock[0].switch.reverse,
        m.throttleSettings.throttleCutOf.threshold, (m.freeMixer[1] as LinearMixer).travelLow, m.freeMixer[1].toChannel.number,
        m.channel[6].failSafePosition, m.failSafeDelay, m.telemetry.voiceDelay, m.telemetry.userAlarmList, m.telemetry.varioToneSensor,
        m.switchAnnouncements?.get(2)?.name?.toList(), m.phase.map { it.phaseType },
        when (m) {
            is HelicopterModel -> (m.phase[2] as HelicopterPhase).let { p ->
                listOf(m.swashplateMix.rollMix, p.helicopterTrim.tailStickTrim, p.gyroGain, p.helicopterMixer.throttleCurve.point[2].value)
            }
            is WingedModel -> (m.phase[2] as WingedPhase).wingTrim.let { t ->
                listOf(m.tailType, t.elevatorStickTrim, t.aileronPhaseTrim[0], (m.phase[0] as WingedPhase).wingMixer[5].value[0])
            }
            else -> null
        })

    /** What is saved loads back through both entries, and saves to the same bytes; a plain model too */
    @Test
    fun saveAndLoad() {
        // A plain BaseModel: facts gives null for its type-specific part, so only the shared
        // sections are compared.
        val car = BaseModel(ModelType.Car).apply { modelName = "Car"; appVersion = 1000; memoryVersion = 1 }
        for (model in listOf(winged(), helicopter(), car)) {
            val file = ModelFiles.factory.saveModel(model, dir)
            // The written size is the same for each model type.
            assertEquals(8196L, file.length())
            // Both loaders read the same file and must give the same facts.
            for (loaded in listOf(ModelFiles.loadFile(file), BaseDecoder.loadModelFile(file))) {
                assertEquals(facts(model), facts(loaded))
                // Trainer channels are matched by number against the saved model's channels, so
                // the loaded list must hold exactly the channels in trainer mode, in order.
                assertEquals(model.channel.filter { it.trainerMode == TrainerMode.Trainer }, loaded.trainerConfig.trainerChannel.map { model.channel[it.number] })
                // Re-saving into a new subdirectory keeps the two files apart; identical bytes
                // show that loading loses nothing the writer stores.
                val again = ModelFiles.factory.saveModel(loaded, Files.createTempDirectory(dir.toPath(), "again").toFile())
                assertArrayEquals(file.readBytes(), again.readBytes())
            }
        }
    }

    /** A model the transmitter holds, read through both entries */
    @Test
    fun readFromTransmitter() {
        val stub = StandInTransmitter(TransmitterType.mc20)
        // storeModel copies the saved file, without its first four bytes, into the slot and writes
        // the type character and name into the model table.
        stub.storeModel(0, winged())
        stub.storeModel(1, helicopter())
        val port = HoTTTransmitter(stub)
        // The infos list both stored slots with their names and types.
        assertEquals(listOf(ModelInfo(0, "Glider", ModelType.Winged, TransmitterType.mc20), ModelInfo(1, "Heli", ModelType.Helicopter, TransmitterType.mc20)), port.allModelInfos)
        assertEquals(listOf("Glider", "Glider", "Heli"), listOf(port.txInfo.description) + port.txInfo.modelList)
        // Two ways of reading slot 1 must return identical bytes.
        assertArrayEquals(port.getModelData(1), port.readModelData(1))
        for (loaded in listOf(ModelFiles.readModel(port, 1), BaseDecoder.loadModelFromPort(port, 1))) {
            // facts compares values, so a freshly built helicopter serves as the expected model.
            assertEquals(facts(helicopter()), facts(loaded))
        }
    }

    @Test
    fun loadErrors() {
        // Both loaders must throw HoTTException with exactly the same message.
        fun assertFails(expected: String, file: File) {
            assertEquals(expected, assertThrows(HoTTException::class.java) { ModelFiles.loadFile(file) }.message)
            assertEquals(expected, assertThrows(HoTTException::class.java) { BaseDecoder.loadModelFile(file) }.message)
        }
        val missing = File(dir, "aMissing.mdl")
        assertFails(Messages.getString("FileNotFound", missing), missing)
        val bytes = ModelFiles.factory.saveModel(winged(), dir).readBytes()
        // Valid content under a name other than the .mdl names used elsewhere is refused by name
        // alone; the message carries the file name.
        assertFails(Messages.getString("InvalidFileName", "aGlider.txt"), File(dir, "aGlider.txt").apply { writeBytes(bytes) })
        // Cut to 8000 bytes; the message gives the expected 8196 and the actual size.
        assertFails(Messages.getString("InvalidDataSize", 8196, 8000), File(dir, "aShort.mdl").apply { writeBytes(bytes.copyOf(8000)) })

        // The clock's minutes, in the first section after the header
        bytes[4 + 4093]++
        val changed = File(dir, "aChanged.mdl").apply { writeBytes(bytes) }
        // Only the start of the checksum message is fixed, and the whole message must still match
        // between the two loaders.
        val message = assertThrows(HoTTException::class.java) { ModelFiles.loadFile(changed) }.message!!
        assertTrue(message.startsWith("Invalid checksum"), message)
        assertEquals(message, assertThrows(HoTTException::class.java) { BaseDecoder.loadModelFile(changed) }.message)
    }

    @Test
    fun subclassRules() {
        // Saves a model named after the transmitter type and marked with it, so each file is
        // loaded by that type's decoder.
        fun save(type: TransmitterType, model: BaseModel = WingedModel()) =
            ModelFiles.factory.saveModel(model.apply { modelName = type.name; transmitterType = type }, dir)

        // No logical switches: Mc16Model and Mx20Decoder empty them, 001's MC16Decoder drops them
        assertEquals(emptyList<Any>(), ModelFiles.loadFile(save(TransmitterType.mc16)).logicalSwitch)
        // BaseDecoder gives null here, where ModelFiles gives an empty list.
        assertNull(BaseDecoder.loadModelFile(save(TransmitterType.mc16)).logicalSwitch)
        assertEquals(emptyList<Any>(), ModelFiles.loadFile(save(TransmitterType.mx20)).logicalSwitch)

        // mx-12: six channels, controls 0, 1 and 4, phases 0 to 3 (4 for a helicopter), trainer channels up to 5
        val mx12 = ModelFiles.loadFile(save(TransmitterType.mx12, WingedModel().apply {
            // mx-12 keeps control 4 as its third control, so this value shows up at index 2.
            phase[0].control[4].travelLow = 44
            // Every channel is set to trainer mode, and only the first six survive.
            channel.forEach { it.trainerMode = TrainerMode.Trainer }
        }))
        assertEquals(listOf(6, 6, 3, 44), listOf(mx12.channel.size, mx12.channelMapping.size, mx12.phase[0].control.size, mx12.phase[0].control[2].travelLow))
        assertEquals((0..5).toList(), mx12.trainerConfig.trainerChannel.map { it.number })
        assertEquals(listOf(PhaseType.Global, PhaseType.Normal, PhaseType.Takeoff, PhaseType.Thermal), mx12.phase.map { it.phaseType })
        val heli = ModelFiles.loadFile(save(TransmitterType.mx12, HelicopterModel()))
        // A helicopter on mx-12 gets different names for phases 1 to 3.
        assertEquals(listOf(PhaseType.Global, PhaseType.Normal, PhaseType.Hover, PhaseType.Autorotation), heli.phase.map { it.phaseType })

        // The mz-12 and mz-18 decoders refuse
        for ((type, name) in listOf(TransmitterType.mz12 to "mz-12", TransmitterType.mz12Pro to "mz-12PRO", TransmitterType.mz18 to "mz-18", TransmitterType.mz18Pro to "mz-18PRO")) {
            val file = save(type)
            assertEquals(Messages.getString("NotYetImplemented", "$name Decoder"), assertThrows(HoTTException::class.java) { ModelFiles.loadFile(file) }.message)
        }
    }
}
