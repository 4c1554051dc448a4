package de.fenviza.hott.decoder.model;

import de.fenviza.hott.model.enums.TransmitterType;

/**
 * Model decoder for the mc-28 transmitter.
 */
public class MC28Decoder extends MC20Decoder {
    /**
     * @return the {@link TransmitterType}
     */
    @Override
    public TransmitterType getTransmitterType() {
        return TransmitterType.mc28;
    }
}
