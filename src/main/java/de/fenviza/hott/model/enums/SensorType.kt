package de.fenviza.hott.model.enums

/**
 * The telemetry sensors; a sensor's code is its ordinal.
 */
enum class SensorType {
    None, Receiver, Vario, GPS, GAM, EAM, ESC;

    companion object {
        /** The sensor of the given code, None when there is none */
        @JvmStatic
        fun forMap(code: Int) = values().getOrElse(code) { None }

        @JvmStatic
        fun getCode(type: SensorType) = type.ordinal
    }
}
