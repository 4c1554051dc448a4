package de.fenviza.hott.decoder.command;

/**
 * Starts the playback of audio data starting at a given index
 */
public final class PlayStartCommand extends Command {
    private final int index;

    /**
     * @param index Index from which to start
     */
    public PlayStartCommand(final int index) {
        super(CommandCode.ADPCM_PLAY_START, 4);
        this.index = index;
        // The start index is packed into the packet when the command is constructed, so the
        // command is complete once built.
        getWriter().writeInt(this.index);
    }
}
