package de.fenviza.hott.decoder.command;

/**
 * Turn on rf module
 */
public final class RfOutOnCommand extends Command {
    /**
     * Create a command that turns the rf module on
     */
    public RfOutOnCommand() {
        // Sent with no parameters; the command code alone switches rf on.
        super(CommandCode.RF_RFOUT_ON, 0);
    }
}
