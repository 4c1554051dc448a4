/*
 * Decoder tied to the mz12 transmitter type, which the constructor fixes; its initDecoder override
 * always throws a HoTTException naming "mz-12 Decoder" instead of initializing.
 */
package de.fenviza.hott.decoder.model;

public final class Mz12Decoder extends MC32Decoder {
    private final de.fenviza.hott.model.enums.TransmitterType transmitterType;

    @Override
    public final de.fenviza.hott.model.enums.TransmitterType getTransmitterType() {
        return this.transmitterType;
    }

    @Override
    protected final void initDecoder() {
        throw sneakyThrow(new de.fenviza.hott.model.HoTTException("NotYetImplemented",
                new java.lang.Object[]{"mz-12 Decoder"}));
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(java.lang.Throwable thrown) throws T {
        // The cast is erased, so the given exception propagates as is; the return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }


    public Mz12Decoder() {
        this.transmitterType = de.fenviza.hott.model.enums.TransmitterType.mz12;
    }
}
