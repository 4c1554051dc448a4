package de.fenviza.hott.serial

/**
 * Kind of an SD card entry.
 */
enum class FileType {
    Dir,
    File
}
