package de.fenviza.hott.model.enums

/**
 * The transmitter types; productCode is the code a transmitter and a model file carry.
 */
enum class TransmitterType(val productCode: Int) {
    mc16(16016), mc20(16020), mc26(16026), mc28(16028), mc32(16032),
    mx12(16112), mx16(16116), mx20(16120),
    mz12(16212), mz12Pro(16213), mz18(16218), mz18Pro(16219), mz24(16224), mz24Pro(16225),
    x8e(16308), x8n(16309), unknown(0);

    companion object {
        /** The type with the given product code, unknown when there is none */
        @JvmStatic
        fun forProductCode(code: Int) = values().firstOrNull { it.productCode == code } ?: unknown
    }
}
