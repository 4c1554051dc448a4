package de.fenviza.hott.model

/**
 * The announcements a switch gives in its two positions.
 */
class SwitchAnnouncement {
    var switch = Switch()
    var name = arrayOf("--", "--")
}
