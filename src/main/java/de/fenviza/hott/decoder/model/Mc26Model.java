package de.fenviza.hott.decoder.model;

import de.fenviza.hott.model.enums.TransmitterType;

/**
 * Model setup decoder for the mc-26 transmitter.
 */
public final class Mc26Model extends MC28Decoder {
    /**
     * The TransmiterType for this kind of transmitter or modelfile.
     */
    private final TransmitterType type = TransmitterType.mc26;

    /**
     * @return the {@link TransmitterType}
     */
    @Override
    public final TransmitterType getTransmitterType() {
        // Always mc26: the field is set once and never changed.
        return this.type;
    }
}
