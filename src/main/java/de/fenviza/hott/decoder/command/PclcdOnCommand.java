/*
 * Sends COM_PCLCD_ON with an empty payload and overrides no response packet.
 */
package de.fenviza.hott.decoder.command;

/**
 * Activate PC-LCD menu
 */
public final class PclcdOnCommand extends Command {
    public PclcdOnCommand() {
        super(CommandCode.COM_PCLCD_ON, 0);
    }
}
