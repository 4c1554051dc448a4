package de.fenviza.hott.decoder.model;

import de.fenviza.hott.model.enums.TransmitterType;

/**
 * Model decoder for the mz-24 transmitter.
 */
public final class Mz24Decoder extends MC20Decoder {
    /**
     * @return the {@link TransmitterType}
     */
    @Override
    public final TransmitterType getTransmitterType() {
        return TransmitterType.mz24;
    }
}
