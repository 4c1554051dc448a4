/*
 * Sends the APP_FLASH_RD_VERDATA command with an empty payload and answers with transmitter info.
 */
package de.fenviza.hott.decoder.command;

/**
 * Read firmware version data
 */
public final class AppFlashVerdataCommand extends Command {
    private final QueryTxInfoResponse info;

    public AppFlashVerdataCommand() {
        super(CommandCode.APP_FLASH_RD_VERDATA, 0);
        // Created once per command, so every getResponse call returns this same packet.
        this.info = new QueryTxInfoResponse();
    }

    @Override
    public final Packet getResponse() {
        return this.info;
    }
}
