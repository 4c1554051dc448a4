package de.fenviza.hott.decoder.command;

/**
 * Reads a block of EEPROM data.
 */
public final class EepromReadCommand extends Command {
    private final DataDump dump;
    private final int offset;
    private final int length;

    /**
     * @param offset Startoffset to read
     * @param length Read data count
     */
    public EepromReadCommand( final int offset, final int length) {
        super(CommandCode.EEPROM_RD_PACKET, 2 + 6);
        this.offset = offset;
        this.length = length;
        // Length is written before offset; swapping the calls changes the byte order sent.
        getWriter().writeInt(this.length).writeInt(this.offset);
        // The dump keeps the offset so its output reflects where the read started.
        this.dump = new DataDump(this.offset);
    }

    @Override
    public final Packet getResponse() {
        return this.dump;
    }
}
