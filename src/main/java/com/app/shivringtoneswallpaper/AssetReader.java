/*
 * Reads a whole asset file into a String, collecting its raw bytes first and decoding them as
 * UTF-8 only at the end.
 */
package com.app.shivringtoneswallpaper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    public String readAsset(String fileName, Context context) throws IOException {
        InputStream inputStream = context.getAssets().open(fileName);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop. Each chunk of up to 1024
        // bytes is appended in the order it was read.
        while ((length = inputStream.read(buffer)) > 0) {
            outStream.write(buffer, 0, length);
        }
        inputStream.close();
        return outStream.toString("UTF-8");
    }
}
