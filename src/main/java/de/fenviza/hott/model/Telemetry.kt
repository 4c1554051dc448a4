/*
 * Groups a model's telemetry settings: the selected sensor, the voice list of each sensor kind,
 * the alarm mode, and the switches for voice repeat, voice trigger and vario tone. SensorType
 * fields start at None, whose code is 0.
 */
package de.fenviza.hott.model

import de.fenviza.hott.model.enums.SensorType
import de.fenviza.hott.model.enums.TelemetryAlarmType
import de.fenviza.hott.model.enums.VarioToneSensor

/**
 * The telemetry settings of a model: voice lists, sensors, alarms and their switches.
 */
class Telemetry {
    var voiceDelay = 0
    var selectedSensor = SensorType.None
    var basicVoiceList = 0
    var generalAirVoiceList = 0
    var electricAirVoiceList = 0
    var varioVoiceList = 0
    var gpsVoiceList = 0
    var currentSensor = SensorType.None
    var currentSensorPage = 0
    var varioToneSensor: VarioToneSensor? = null
    var telemetryDataReceiveTime = 0
    var userAlarmList: List<String>? = null
    var telemetryAlarmType = TelemetryAlarmType.Off
    var voiceRepeat = Switch()
    var voiceTrigger = Switch()
    var varioTone = Switch()
}
