package de.fenviza.hott.decoder.command;

import de.fenviza.hott.util.Util;

/*
  A simple instance of Packet that is useful to dump
  any data.
 */
public final class DataDump extends Packet {
    private final int offset;

    public DataDump( final int offset) {
        this.offset = offset;
    }

    @Override
    protected final String dumpData() {
        // The stored offset goes to the dump, so output lines up with the read's start.
        return Util.INSTANCE.dumpData(getData(), this.offset);
    }
}
