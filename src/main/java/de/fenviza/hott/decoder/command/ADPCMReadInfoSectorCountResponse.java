package de.fenviza.hott.decoder.command;

/**
 * Reply to ADPCM_*_INFO_NUM: the number of sectors the voice area header takes (2 bytes).
 */
public final class ADPCMReadInfoSectorCountResponse extends Packet {
    private int sectorCount;

    @Override
    protected final void parseData() {
        if (getData().length >= 2) {
            this.sectorCount = createReader().readUnsignedShort();
        }
    }

    public final int sectorCount() {
        return this.sectorCount;
    }
}
