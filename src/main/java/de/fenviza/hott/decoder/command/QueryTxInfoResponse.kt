package de.fenviza.hott.decoder.command

import de.fenviza.hott.model.enums.TransmitterType

/**
 * Reply to APP_FLASH_RD_VERDATA: product code, firmware version, display type, name and vendor.
 */
class QueryTxInfoResponse : Packet() {
    lateinit var transmitterType: TransmitterType
        private set
    var majorVersion = 0
        private set
    var minorVersion = 0
        private set
    var patchVersion = 0
        private set
    var buildNumber = 0
        private set
    var lcdType = 0
        private set
    lateinit var name: String
        private set
    lateinit var vendor: String
        private set

    override fun parseData() {
        // Layout: product code (4), major, minor, patch (1 each), build (2), lcd type (1), name (16), vendor (16)
        if (data.size >= 42) {
            val reader = createReader()
            transmitterType = TransmitterType.forProductCode(reader.readInt())
            majorVersion = reader.readUnsignedByte()
            minorVersion = reader.readUnsignedByte()
            patchVersion = reader.readUnsignedByte()
            buildNumber = reader.readUnsignedShort()
            lcdType = reader.readUnsignedByte()
            name = reader.readString(16)
            vendor = reader.readString(16)
        }
    }
}
