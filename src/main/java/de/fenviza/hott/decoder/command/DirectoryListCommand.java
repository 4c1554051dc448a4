/*
 * Requests one directory list entry with an empty payload and answers with a FileEntry packet,
 * while exposing a shared yyMMddHHmm date format.
 */
package de.fenviza.hott.decoder.command;

import java.text.SimpleDateFormat;

/**
 * Read one directory list entry
 */
public final class DirectoryListCommand extends Command {
    /**
     * Date format used in directory list entries
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmm");
    private final FileEntry listing;

    public DirectoryListCommand() {
        super(CommandCode.DIRECTORY_LIST_ONE, 0);
        this.listing = new FileEntry();
    }

    @Override
    public final Packet getResponse() {
        return this.listing;
    }

    /**
     * Built through the public byte constructor, whose marker value is ignored.
     */
    public static final Helper helper = new Helper((byte) 0);

    public static final SimpleDateFormat getDateFormat() {
        return dateFormat;
    }
}
