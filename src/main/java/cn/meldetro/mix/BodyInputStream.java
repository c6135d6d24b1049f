/*
 * Presents a compressed header, a fixed boundary and a file's bytes as one continuous stream, so
 * they can be sent as a single upload body. The read position counts bytes across all three parts.
 * Header and boundary are copied from memory, while the file part is read straight from its own
 * stream, which advances on its own.
 */
package cn.meldetro.mix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class BodyInputStream extends InputStream {
    private static final byte[] BOUNDARY = "##\r\n\r\n##".getBytes();
    private byte[] header;
    private FileInputStream file;
    /**
     * Header length plus boundary length plus file size. It stays 0 when the constructor got a
     * null argument, so available() then reports 0.
     */
    private int totalLength;
    private int readPos;

    public BodyInputStream(byte[] compressedBody, File file) throws FileNotFoundException {
        if (compressedBody == null || file == null)
            return;

        this.header = compressedBody;
        this.file = new FileInputStream(file);
        this.totalLength = compressedBody.length + BOUNDARY.length + (int) file.length();
    }

    public int available() {
        return this.totalLength - this.readPos;
    }

    public void close() throws IOException {
        if (this.file != null)
            this.file.close();
    }

    public int read() throws IOException {
        byte[] buf = new byte[1];
        int b = read(buf);
        if (b > 0)
            return buf[0] & 0xFF;
        else
            return b;
    }

    public int read(byte[] buf, int offset, int count) throws IOException {
        if (this.header == null || this.file == null || buf == null)
            return -1;
        if (offset < 0 || offset >= buf.length || count < 0 || (count + offset) > buf.length)
            return -1;

        int copyCount = 0;

        // the stream yields the header, then the boundary, then the file content
        copyCount += copyBytes(this.header, copyCount + this.readPos, buf, copyCount + offset, count - copyCount);
        // The boundary offset is the stream position minus the header length. With a 10-byte
        // header, readPos 12 and count 5, the header copy yields 0 and this call copies boundary
        // bytes 2 to 6, leaving no room for the file.
        copyCount += copyBytes(BOUNDARY, copyCount + this.readPos - header.length, buf, copyCount + offset, count - copyCount);

        int count2 = 0;
        if (count - copyCount > 0)
            count2 = this.file.read(buf, copyCount + offset, count - copyCount);

        if (count2 > 0)
            copyCount += count2;

        if (copyCount > 0)
            this.readPos += copyCount;

        return (copyCount == 0 && count2 == -1) ? -1 : copyCount;
    }

    private static int copyBytes(byte[] src, int srcOffset, byte[] dest, int destOffset, int size) {
        int count = Math.min(src.length - srcOffset, size);
        if (count > 0) {
            System.arraycopy(src, srcOffset, dest, destOffset, count);
            return count;
        }
        return 0;
    }

}
