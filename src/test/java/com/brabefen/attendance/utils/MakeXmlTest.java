/*
 * Runs MakeXml.main and spot-checks the dimension files it writes under ROOT, one folder per
 * screen size, then removes the output.
 */
package com.brabefen.attendance.utils;

import com.brabefen.attendance.AppTest;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Dimension files.
 */
public class MakeXmlTest extends AppTest {

    private static final File ROOT = new File("F:", "layoutroot");

    private static String read(String dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(new File(ROOT, dir), name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Children go first, since File.delete fails on a non-empty directory. listFiles gives null
     * for a plain file, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Test
    public void writesScaledDimensForEachSize() throws Exception {
        try {
            MakeXml.main(new String[0]);
            assertEquals(25, ROOT.list().length);
            String x = read("values-800x480", "lay_x.xml");
            assertTrue(x.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>"));
            // Worked example for values-800x480: lay_x uses the 480 side, so x400 is 400 * 480 /
            // 800 = 240. lay_y uses the 800 side, so y400 is 400 * 800 / 1280 = 250, and in
            // 1920x1080 y1280 reaches 1920.
            assertTrue(x.contains("<dimen name=\"x400\">240.0px</dimen>\n"));
            assertTrue(x.endsWith("<dimen name=\"x800\">480.0px</dimen>\n</resources>"));
            assertTrue(read("values-800x480", "lay_y.xml").contains("<dimen name=\"y400\">250.0px</dimen>\n"));
            assertTrue(read("values-1920x1080", "lay_y.xml").contains("<dimen name=\"y1280\">1920.0px</dimen>\n"));
        } finally {
            delete(new File("F:"));
        }
    }
}
