/*
 * Holds no state; the public constructor ignores its byte marker.
 */
package de.fenviza.hott.decoder.command;

public final class CompanionHolder {
    private CompanionHolder() {
    }

    public CompanionHolder(final byte marker) {
        this();
    }
}
