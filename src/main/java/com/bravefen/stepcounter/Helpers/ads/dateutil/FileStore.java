/*
 * Reads and writes a whole file as UTF-8 text; readText collects the bytes in 4 KB reads before
 * decoding, and writeText replaces any earlier content.
 */
package com.bravefen.stepcounter.Helpers.ads.dateutil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * UTF-8 text files. A missing file throws FileNotFoundException.
 */
public class FileStore {

    public static String readText(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read gives -1 at end of file; only the n bytes filled are copied.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character that was split between two
            // reads intact.
            return out.toString("UTF-8");
        }
    }

    public static void writeText(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
