package de.fenviza.hott.decoder.model;

import de.fenviza.hott.model.enums.TransmitterType;

/**
 * Model decoder for the mz-24PRO transmitter.
 */
public class ProTransmitterDecoder extends MC20Decoder {
    /**
     * @return the {@link TransmitterType}
     */
    @Override
    public TransmitterType getTransmitterType() {
        return TransmitterType.mz24Pro;
    }
}
