/*
 * Collects text written through a PrintWriter into a byte buffer encoded as UTF-8, and gives it
 * back as bytes or as a string.
 */
package com.syrizo.skynet.logic.service.debug.dto;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class MemPrintStream {
    private static final int BUFFER_SIZE = 1024;
    private PrintWriter writer;
    private ByteArrayOutputStream out = new ByteArrayOutputStream(BUFFER_SIZE);

    public MemPrintStream() {
        // Auto-flush pushes text only on println, printf and format, so toString sees the output
        // of a plain print only after one of those follows it.
        writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), true);
    }

    public PrintWriter getPrintWriter() {
        return writer;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    @Override
    public String toString() {
        try {
            return new String(out.toByteArray(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // impossible
            return new String(out.toByteArray());
        }
    }
}
