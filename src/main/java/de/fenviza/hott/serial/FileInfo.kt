package de.fenviza.hott.serial

import java.util.Date

/**
 * What the transmitter tells of a file on its SD card.
 */
data class FileInfo(val path: String, val name: String, val size: Int, val modifyDate: Date, val fileType: FileType)
