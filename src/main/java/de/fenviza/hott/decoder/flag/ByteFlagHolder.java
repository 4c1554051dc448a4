/*
 * Field-less final type; its public byte constructor delegates to the private no-argument one.
 */
package de.fenviza.hott.decoder.flag;

public final class ByteFlagHolder {

    private ByteFlagHolder() {
    }

    public ByteFlagHolder(final byte value) {
        this();
    }
}
