package de.fenviza.hott.decoder.command;

/**
 * Sends an index value to the transmitter
 */
public final class SetIndexCommand extends Command {
    private final int index;

    /**
     * @param index index to send
     */
    public SetIndexCommand(final int index) {
        // The index written below must fit in the 2 + 2 length.
        super( 0x04, 0x46, 2 + 2);
        this.index = index;
        // The index goes into the packet when the command is constructed.
        getWriter().writeInt( this.index);
    }
}
