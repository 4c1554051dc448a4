/*
 * Decodes the reply to a voice-area device-info request into four fields. A ByteReader created
 * over the reply data reads them in order, little-endian, and the getters return them.
 */
package de.fenviza.hott.decoder.command;

import de.fenviza.hott.decoder.flag.ByteReader;

/**
 * Reply to ADPCM_*_RD_DEVICE_INFO: total size (4), entry count (2), sector size (2), VDF version (2).
 */
public final class ADPCMReadDeviceInfoResponse extends Packet {
    private int totalSize;
    private int entryCount;
    private int sectorSize;
    private int vdfVersion;

    @Override
    protected final void parseData() {
        // Ten bytes is 4 + 2 + 2 + 2. A shorter reply leaves all four fields at 0, and any bytes
        // after the tenth are ignored.
        if (getData().length >= 10) {
            final ByteReader reader = createReader();
            // readInt is signed, so a total size above 0x7FFFFFFF comes out negative.
            this.totalSize = reader.readInt();
            this.entryCount = reader.readUnsignedShort();
            this.sectorSize = reader.readUnsignedShort();
            this.vdfVersion = reader.readUnsignedShort();
        }
    }

    public final int totalSize() {
        return this.totalSize;
    }

    public final int entryCount() {
        return this.entryCount;
    }

    public final int sectorSize() {
        return this.sectorSize;
    }

    public final int vdfVersion() {
        return this.vdfVersion;
    }
}
