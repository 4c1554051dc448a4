package de.fenviza.hott.decoder.command;

/**
 * Read file info count command
 */
public final class InfoNumCommand extends Command {
    private final ADPCMReadInfoSectorCountResponse info;

    /**
     * @param isUserFile true if reading the count of user files, false for system files
     */
    public InfoNumCommand(final boolean isUserFile) {
        // isUserFile selects whether user or system files are counted; no index is sent.
        super(isUserFile ? CommandCode.ADPCM_USER_INFO_NUM : CommandCode.ADPCM_SYS_INFO_NUM, 0);
        this.info = new ADPCMReadInfoSectorCountResponse();
    }

    @Override
    public final Packet getResponse() {
        // Every call returns the same response object for this command.
        return this.info;
    }
}
