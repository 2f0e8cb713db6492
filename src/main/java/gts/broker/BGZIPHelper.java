/*
 * Gzip compression and decompression between byte arrays, streams, strings and files, with a
 * configurable copy buffer. The array, string and file forms wrap the stream forms: compression
 * ends in compressBytes(OutputStream, ...) and decompression in decompressBytes(InputStream,
 * OutputStream). Null or empty inputs are returned unchanged or ignored rather than raising. The
 * gzip wrappers are opened in try-with-resources, so the wrapped output stream is closed after
 * compressing and the wrapped input stream after decompressing.
 */
package gts.broker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.xml.sax.InputSource;

public class BGZIPHelper {

    public static final int DEFAULT_BUFFER_SIZE = 1024;

    /**
     * Chunk size for the stream copy loops; it does not limit how much data passes through.
     */
    private int bufferSize = DEFAULT_BUFFER_SIZE;

    public BGZIPHelper() {
    }

    public BGZIPHelper(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void compressBytes(OutputStream outputStream, byte[] data) throws IOException {
        if (outputStream == null || data == null || data.length == 0) {
            return;
        }
        // The array length is used as the gzip stream's buffer size. Closing the gzip stream at
        // the end of this block also closes outputStream.
        try (GZIPOutputStream gzos = new GZIPOutputStream(outputStream, data.length)) {
            gzos.write(data, 0, data.length);
            // finish writes the gzip trailer; the close that follows adds nothing more to the
            // output.
            gzos.finish();
        }
    }

    public void compressBytes(OutputStream outputStream, InputStream inputStream) throws IOException {
        if (outputStream == null || inputStream == null) {
            return;
        }
        try (GZIPOutputStream gzos = new GZIPOutputStream(outputStream)) {
            int numbBytesRead;
            byte buffer[] = new byte[bufferSize];
            // Copies in chunks of bufferSize until read returns -1. The input stream is left open
            // for the caller, while the output is closed with the gzip stream.
            while ((numbBytesRead = inputStream.read(buffer)) != -1) {
                gzos.write(buffer, 0, numbBytesRead);
            }
            gzos.finish();
        }
    }

    public byte[] compressBytes(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            // Null and empty arrays come back as they are, so an empty input never becomes a
            // header-only gzip block.
            return data;
        }
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // That call closes baos, but toByteArray still works because a ByteArrayOutputStream
            // keeps its buffer after close.
            this.compressBytes(baos, data);
            return baos.toByteArray();
        }
    }

    public void compressString(OutputStream outputStream, String str) throws IOException {
        this.compressString(outputStream, str, StandardCharsets.UTF_8);
    }

    public void compressString(OutputStream outputStream, String str, Charset charset) throws IOException {
        // A null str throws NullPointerException from getBytes. An empty string writes nothing,
        // because compressBytes skips empty arrays.
        this.compressBytes(outputStream, str.getBytes(charset));
    }

    public void compressFile(File fileIn, File fileOut) throws IOException {
        // Both file streams are closed here. The input is streamed in bufferSize chunks, so the
        // file need not fit in memory.
        try (FileOutputStream fos = new FileOutputStream(fileOut); FileInputStream fis = new FileInputStream(fileIn)) {
            this.compressBytes(fos, fis);
        }
    }

    public byte[] decompressBytes(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            // Null or empty input is returned unchanged, matching compressBytes(byte[]), so an
            // empty array survives a round trip as empty.
            return data;
        }
        try (ByteArrayInputStream bais = new ByteArrayInputStream(data)) {
            return this.decompressBytes(bais);
        }
    }

    public byte[] decompressBytes(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            // Otherwise the whole stream is read to its end and then closed by the gzip reader.
            return null;
        }
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            this.decompressBytes(inputStream, baos);
            return baos.toByteArray();
        }
    }

    public void decompressBytes(byte[] data, OutputStream outputStream) throws IOException {
        if (data == null || data.length == 0 || outputStream == null) {
            return;
        }
        try (ByteArrayInputStream bais = new ByteArrayInputStream(data)) {
            this.decompressBytes(bais, outputStream);
        }
    }

    public void decompressBytes(InputStream inputStream, OutputStream outputStream) throws IOException {
        if (inputStream == null || outputStream == null) {
            return;
        }
        // A stream that is already a GZIPInputStream is used as is instead of being wrapped twice,
        // and either way it is closed at the end. Data without a gzip header fails with an
        // IOException from the GZIPInputStream constructor.
        try (GZIPInputStream gzip = !(inputStream instanceof GZIPInputStream) ? new GZIPInputStream(inputStream) : (GZIPInputStream) inputStream) {
            int numbBytesRead;
            byte buffer[] = new byte[bufferSize];
            while ((numbBytesRead = gzip.read(buffer)) != -1) {
                outputStream.write(buffer, 0, numbBytesRead);
            }
        }
    }

    public String decompressString(InputStream inputStream) throws IOException {
        return decompressString(inputStream, StandardCharsets.UTF_8);
    }

    public String decompressString(InputStream inputStream, Charset charset) throws IOException {
        if (inputStream == null) {
            return null;
        }
        // The bytes are decoded with the given charset before cleaning.
        char[] chars = new String(this.decompressBytes(inputStream), charset).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Characters of Unicode type CONTROL, such as tab, newline and carriage return, become
            // spaces. Line breaks are lost, but the text keeps its length.
            if (Character.getType(chars[i]) == Character.CONTROL) {
                chars[i] = ' ';
            }
        }
        return new String(chars);
    }

    public InputSource decompress(InputStream inputStream) throws IOException {
        return decompress(inputStream, StandardCharsets.UTF_8);
    }

    public InputSource decompress(InputStream inputStream, Charset charset) throws IOException {
        // Wraps the cleaned text in a SAX InputSource over a StringReader, so an XML parser reads
        // characters and does not decode bytes itself.
        return new InputSource(new StringReader(this.decompressString(inputStream, charset)));
    }

}
