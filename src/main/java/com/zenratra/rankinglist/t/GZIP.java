package com.zenratra.rankinglist.t;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Request bodies longer than THRESHOLD bytes are sent gzip-compressed; RequestHelper marks them
 * with the content-encoding header.
 */
public class GZIP {
    private static final int THRESHOLD = 1024;

    public static boolean hasGzip(byte[] content) {
        return content.length > THRESHOLD;
    }

    public static byte[] compress(byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(content);
        gzip.close();
        return out.toByteArray();
    }
}
