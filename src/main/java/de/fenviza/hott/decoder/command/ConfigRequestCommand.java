package de.fenviza.hott.decoder.command;

/**
 * Command 4/64 without parameters, answered by a {@link ConfigPayload}.
 */
public final class ConfigRequestCommand extends Command {
    private final ConfigPayload config;

    public ConfigRequestCommand() {
        super(4, 64, 0);
        this.config = new ConfigPayload();
    }

    /**
     * Replies are decoded into this one ConfigPayload, which every call returns.
     */
    @Override
    public final Packet getResponse() {
        return this.config;
    }
}
