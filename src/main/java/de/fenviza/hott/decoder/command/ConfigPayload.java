package de.fenviza.hott.decoder.command;

/**
 * Reply to the configuration request; its data is kept as it arrives.
 */
public final class ConfigPayload extends Packet {
}
