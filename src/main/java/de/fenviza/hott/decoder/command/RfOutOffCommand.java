package de.fenviza.hott.decoder.command;

/**
 * Turn off rf module
 */
public final class RfOutOffCommand extends Command {
    /**
     * Creates a command that turns the rf module off.
     */
    public RfOutOffCommand() {
        // Sent with no parameters; the command code alone switches rf off.
        super(CommandCode.RF_RFOUT_OFF, 0);
    }
}
