/*
 * Holds no state; the public byte constructor discards its marker value.
 */
package de.fenviza.hott.decoder.command;

public final class Helper {
    private Helper() {
    }

    public Helper(final byte marker) {
        this();
    }
}
