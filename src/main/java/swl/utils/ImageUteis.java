/*
 * Writes a Bitmap to a file path as PNG. A null bitmap writes nothing, and failures to open,
 * compress or close are only printed, with the stream closed in finally.
 */
package swl.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUteis {

    public static void saveBitmap(Bitmap finalBitmap, String pCaminhoDestino) {
        if ( finalBitmap != null ) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(pCaminhoDestino);
                // PNG is lossless, so the quality argument of 100 has no effect.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
