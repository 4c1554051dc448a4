/*
 * Holds no constants or state; its byte marker constructor ignores the value.
 */
package de.fenviza.hott.decoder.command;

public final class Constants {
    private Constants() {
    }

    public Constants(final byte marker) {
        this();
    }
}
