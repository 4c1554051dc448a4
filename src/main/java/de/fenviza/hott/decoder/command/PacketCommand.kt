package de.fenviza.hott.decoder.command

/**
 * The commands that send a path, a data block or a voice area address: one transmitter command
 * for each constructor.
 */
class PacketCommand : Command {
    /** FILE_MKDIR: creates the directory */
    constructor(path: String) : super(CommandCode.FILE_MKDIR, path.length + 1) {
        writer.writeString("$path\u0000")
    }

    /** ADPCM_*_ERASE: erases the user or the system voice area */
    constructor(isUserFile: Boolean) : super(if (isUserFile) CommandCode.ADPCM_USER_ERASE else CommandCode.ADPCM_SYS_ERASE, 0)

    /** ADPCM_*_RD_DATA: reads length bytes of a voice area at the address */
    constructor(address: Int, length: Int, isUserFile: Boolean) :
            super(if (isUserFile) CommandCode.ADPCM_USER_RD_DATA else CommandCode.ADPCM_SYS_RD_DATA, 8) {
        writer.writeInt(address).writeInt(length)
    }

    /** FILE_CLOSE: closes the open file */
    constructor() : super(CommandCode.FILE_CLOSE, 0)

    /** ADPCM_*_WR_DATA: writes data into a voice area at the address */
    constructor(address: Int, isUserFile: Boolean, data: ByteArray) :
            super(if (isUserFile) CommandCode.ADPCM_USER_WR_DATA else CommandCode.ADPCM_SYS_WR_DATA, 4 + data.size) {
        writer.writeInt(address).writeBytes(data)
    }

    /** COM_PCLCD_WRITE: writes a line of text to the screen row */
    constructor(row: Int, line: String) : super(CommandCode.COM_PCLCD_WRITE, 1 + line.length) {
        writer.writeByte(row).writeString(line)
    }

    /** FILE_WRITE: appends data to the open file */
    constructor(data: ByteArray) : super(CommandCode.FILE_WRITE, data.size) {
        writer.writeBytes(data)
    }
}
