/*
 * Decodes one 32-byte header entry of a voice area into six fields. A ByteReader created over the
 * reply data reads the numbers little-endian, in layout order, and then the fixed-length name. The
 * getters only return what parseData stored.
 */
package de.fenviza.hott.decoder.command;

import de.fenviza.hott.decoder.flag.ByteReader;

/**
 * Reply to ADPCM_*_RD_INFO: one header entry of a voice area, 32 bytes: address (4), size (4),
 * number (2), checksum (2), reserved (4), name (16).
 */
public final class ADPCMReadFileInfoResponse extends Packet {
    private int baseAddress;
    private int size;
    private int fileNumber;
    private int checksum;
    private int reserved;
    private String name;

    @Override
    protected final void parseData() {
        // 32 = 4 + 4 + 2 + 2 + 4 + 16. On a shorter reply the numbers stay 0 and name stays null.
        if (getData().length >= 32) {
            final ByteReader reader = createReader();
            // readInt is signed, so an address or size at or above 0x80000000 is negative.
            this.baseAddress = reader.readInt();
            this.size = reader.readInt();
            this.fileNumber = reader.readUnsignedShort();
            this.checksum = reader.readUnsignedShort();
            this.reserved = reader.readInt();
            // Trailing NUL bytes are dropped, so three letters followed by 13 NULs give a
            // three-character name.
            this.name = reader.readString(16);
        }
    }

    public final int baseAddress() {
        return this.baseAddress;
    }

    public final int size() {
        return this.size;
    }

    public final int fileNumber() {
        return this.fileNumber;
    }

    public final int checksum() {
        return this.checksum;
    }

    public final int reserved() {
        return this.reserved;
    }

    public final String name() {
        return this.name;
    }
}
