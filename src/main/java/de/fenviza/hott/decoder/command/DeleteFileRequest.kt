package de.fenviza.hott.decoder.command

/**
 * FILE_DELETE command. Deletes the file at the given path on the transmitter.
 */
open class DeleteFileRequest : Command {
    /**
     * Length includes the trailing NUL written below.
     */
    constructor(path: String) : super(CommandCode.FILE_DELETE, path.length + 1) {
        writer.writeString("$path\u0000")
    }

    // sends COM_PCLCD_OFF without a path
    constructor() : super(CommandCode.COM_PCLCD_OFF, 0)
}
