package de.fenviza.hott.model.enums

/**
 * The receiver classes a model can be bound to, by the id the model memory holds.
 */
enum class ReceiverClass(val id: Int) {
    Channel6(6), Channel8(8), Channel12(12), Channel16(16), Channel24(24), Unknown(-1);

    companion object {
        /** The class of the given id, Unknown when there is none */
        @JvmStatic
        fun forId(id: Int) = values().firstOrNull { it.id == id } ?: Unknown
    }
}
