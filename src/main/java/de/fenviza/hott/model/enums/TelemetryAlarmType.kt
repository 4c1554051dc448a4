package de.fenviza.hott.model.enums

/**
 * Which alarms the telemetry announces.
 */
enum class TelemetryAlarmType {
    Off, Alt, User
}
