package de.fenviza.hott.model.enums

/**
 * The kinds of flight phase; Global holds the settings shared by all phases.
 */
enum class PhaseType {
    Global, Normal, Takeoff, Thermal, Distance, Speed, Acro, Landing, Hover, Acro3D, Autorotation
}
