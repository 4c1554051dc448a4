package de.fenviza.hott.decoder.command;

/**
 * Read file info command
 */
public final class ReadInfoCommand extends Command {
    private final ADPCMReadFileInfoResponse info;
    private final int index;

    /**
     * @param index Index
     * @param isUserFile true if command reads user info, false for system info
     */
    public ReadInfoCommand(final int index, final boolean isUserFile) {
        // isUserFile selects user or system info; the index selects which file entry.
        super(isUserFile ? CommandCode.ADPCM_USER_RD_INFO : CommandCode.ADPCM_SYS_RD_INFO, 4);
        this.index = index;
        getWriter().writeInt(this.index);
        this.info = new ADPCMReadFileInfoResponse();
    }

    @Override
    public final Packet getResponse() {
        // Every call returns the same response object, so later reads overwrite it.
        return this.info;
    }
}
