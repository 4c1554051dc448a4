package de.fenviza.hott.decoder.command;

/**
 * Read device info command
 */
public final class ReadDeviceInfoCommand extends Command {
    private final ADPCMReadDeviceInfoResponse settings;

    /**
     * @param isUserFile true when reading user device info, false for system device info
     */
    public ReadDeviceInfoCommand(final boolean isUserFile) {
        // isUserFile selects the user or system code; both variants send no payload.
        super(isUserFile ? CommandCode.ADPCM_USER_RD_DEVICE_INFO : CommandCode.ADPCM_SYS_RD_DEVICE_INFO, 0);
        this.settings = new ADPCMReadDeviceInfoResponse();
    }

    @Override
    public final Packet getResponse() {
        // Every call returns the same response object, so later reads overwrite it.
        return this.settings;
    }
}
