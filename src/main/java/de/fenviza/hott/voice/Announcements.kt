package de.fenviza.hott.voice

import de.fenviza.hott.model.enums.TransmitterType
import java.util.Properties

/**
 * The announcements a transmitter can speak, in the order of their numbers. The lists are in the
 * announcements resource, one comma separated list a transmitter type; a type without its own
 * list uses the default one.
 */
object Announcements {
    private val lists = Properties().apply {
        Announcements::class.java.getResourceAsStream("announcements.properties")!!.use { load(it) }
    }

    private fun list(type: TransmitterType) = (lists.getProperty(type.name) ?: lists.getProperty("default")).split(',').map { it.trim() }

    @JvmStatic
    fun getAnnouncement(type: TransmitterType, index: Int) = list(type)[index]

    @JvmStatic
    fun getIndexOf(type: TransmitterType, announcement: String) = list(type).indexOf(announcement)
}
