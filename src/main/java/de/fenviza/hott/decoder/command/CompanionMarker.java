/*
 * Stateless; the public constructor accepts a byte marker and discards it.
 */
package de.fenviza.hott.decoder.command;

public final class CompanionMarker {
    private CompanionMarker() {
    }

    public CompanionMarker(final byte marker) {
        this();
    }
}
