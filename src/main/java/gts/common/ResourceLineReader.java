/*
 * Opens a text source for line reading: it first looks the name up on the context class loader,
 * then falls back to a file path. Text is decoded as UTF-8 unless a charset is given. readLine and
 * ready need an open reader, and after close they throw ReaderException instead.
 */
package gts.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ResourceLineReader {

    private BufferedReader reader;

    public ResourceLineReader(String resource) throws IOException {
        this(resource, null);
    }

    public ResourceLineReader(String resource, Charset charset) throws IOException {
        URL url = Thread.currentThread().getContextClassLoader().getResource(resource);
        // A name not found as a resource is opened as a file, so a missing file makes the
        // constructor throw FileNotFoundException.
        if (url == null) {
            File file = new File(resource);
            FileInputStream fs = new FileInputStream(file);
            if (charset != null) {
                reader = new BufferedReader(new InputStreamReader(fs, charset));
            } else {
                reader = new BufferedReader(new InputStreamReader(fs, StandardCharsets.UTF_8));
            }
        } else {
            if (charset != null) {
                reader = new BufferedReader(new InputStreamReader(url.openStream(), charset));
            } else {
                reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8));
            }
        }
    }

    public String readLine() throws ReaderException, IOException {
        if (reader != null) {
            // A line is read only when ready() is true, so both a finished source and one with no
            // input available yet raise ReaderException rather than returning null. Callers should
            // loop on ready().
            if (reader.ready()) {
                return reader.readLine();
            } else {
                throw new ReaderException(this, "Reader is not ready");
            }
        } else {
            throw new ReaderException(this, "Reader is null");
        }
    }

    public boolean ready() throws ReaderException, IOException {
        if (reader != null) {
            return reader.ready();
        } else {
            throw new ReaderException(this, "Reader is null");
        }
    }

    public void close() throws IOException {
        if (reader != null) {
            reader.close();
            // Nulling the field makes repeated close calls harmless.
            reader = null;
        }
    }

}
