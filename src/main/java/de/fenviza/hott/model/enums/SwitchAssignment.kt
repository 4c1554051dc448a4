package de.fenviza.hott.model.enums

/**
 * The controls a switch function can be assigned to.
 */
enum class SwitchAssignment {
    Unassigned, Unknown,
    SW1, SW2, SW3, SW4, SW5, SW6, SW7, SW8, SW9,
    GB1, GB2, GB3, GB4, GB5, GB6, GB7, GB8, GB9, GB10,
    G1, G2, G3, G4, Gi1, Gi2, Gi3, Gi4, FX, FXi;

    /** Control switches and FX hold their direction in the assignment itself */
    val isUnidirectional: Boolean
        get() = this in setOf(G1, G2, G3, G4, Gi1, Gi2, Gi3, Gi4, FX, FXi)
}
