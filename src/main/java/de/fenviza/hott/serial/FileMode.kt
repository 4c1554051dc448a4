package de.fenviza.hott.serial

/**
 * How a file on the SD card is opened; mode is the flag sent with FILE_OPEN.
 */
enum class FileMode(val mode: Int) {
    Read(0x01),
    Create(0x0A)
}
