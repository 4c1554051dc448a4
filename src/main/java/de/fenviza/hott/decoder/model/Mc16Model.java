package de.fenviza.hott.decoder.model;

import de.fenviza.hott.model.enums.TransmitterType;

import kotlin.collections.CollectionsKt;

/**
 * Model decoder for the mc-16 transmitter.
 */
public final class Mc16Model extends MC20Decoder {
    /**
     * The TransmiterType for this kind of transmitter or modelfile.
     */
    private final TransmitterType type = TransmitterType.mc16;

    /**
     * @return the {@link TransmitterType}
     */
    @Override
    public final TransmitterType getTransmitterType() {
        return this.type;
    }

    /**
     * override to clear logical switch.
     */
    @Override
    protected final void createModel() {
        super.createModel();
        // After the base decoder builds the model, the logical switch list is replaced by an empty
        // one, so mc-16 models carry none.
        getModel().setLogicalSwitch(CollectionsKt.emptyList());
    }
}
