package de.fenviza.hott.model

import de.fenviza.hott.model.enums.SwitchAssignment
import de.fenviza.hott.model.enums.SwitchFunction

/**
 * A switch of a model: the control it is assigned to, its direction, and the function it serves.
 */
class Switch(
    var assignment: SwitchAssignment = SwitchAssignment.Unassigned,
    var reverse: Boolean = false,
    var index: Int = 0,
    var function: SwitchFunction? = null,
    var qualifier: List<Any> = emptyList()
)
