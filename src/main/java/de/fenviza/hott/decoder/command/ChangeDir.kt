package de.fenviza.hott.decoder.command

/**
 * FILE_CHANGE_DIR; with an address and data ADPCM_*_WR_INFO, which writes a block of a voice area
 * header; without parameters COM_PCLCD_CLEAR, which clears the screen.
 */
class ChangeDir : Command {
    constructor(path: String) : super(CommandCode.FILE_CHANGE_DIR, path.length + 1) {
        writer.writeString("$path\u0000")
    }

    constructor(address: Int, isUserFile: Boolean, data: ByteArray) :
            super(if (isUserFile) CommandCode.ADPCM_USER_WR_INFO else CommandCode.ADPCM_SYS_WR_INFO, 4 + data.size) {
        writer.writeInt(address).writeBytes(data)
    }

    constructor() : super(CommandCode.COM_PCLCD_CLEAR, 0)
}
