/*
 * Field-less final type, built only through its byte constructor, which chains to the private
 * constructor.
 */
package de.fenviza.hott.decoder.holder;

public final class ByteValueHolder {

    private ByteValueHolder() {
    }

    public ByteValueHolder(final byte value) {
        this();
    }
}
