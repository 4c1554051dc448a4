package de.fenviza.hott.decoder.model;

import de.fenviza.hott.voice.VoiceData;

import java.util.function.ToIntFunction;

/**
 * Maps voice data to the length of its raw data.
 */
final class VoiceDataSize<T> implements ToIntFunction {
    public static final VoiceDataSize instance = new VoiceDataSize();

    @Override
    public final int applyAsInt(Object value) {
        // Raw ToIntFunction, so a non-VoiceData argument throws ClassCastException here.
        final VoiceData v = (VoiceData) value;
        return v.getRawData().length;
    }
}
