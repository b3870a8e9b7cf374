/*
 * Reads an InputStream fully into a String and closes streams while ignoring close errors;
 * streamToStr uses closeStream for both of its streams.
 */
package com.brabefen.attendance.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamTools {

    public static String streamToStr(InputStream inStream) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1.
            while (((len = inStream.read(buffer)) != -1)) {
                bos.write(buffer,0,len);
            }
            // Decodes with the platform default charset.
            return new String(bos.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
                // The caller's stream is closed as well, so it cannot be reused after this call.
                closeStream(bos);
                closeStream(inStream);
        }
        // Reached only after an IOException, so null means a failed read.
        return null;
    }

    /**
     * Null is ignored, and an IOException from close is only printed.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null){
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
