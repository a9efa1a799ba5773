/*
 * Bitmap helpers: decoding an image file scaled down by a power of two to suit a requested size,
 * wrapping a bitmap in a rounded-corner drawable built with the app resources, and saving a bitmap
 * as a full-quality JPEG in the app files directory, named after the session token.
 * calculateInSampleSize reads the dimensions filled in by a bounds-only decode, and
 * decodeSampledBitmapFromResource calls it between its two decodes.
 */
package co.ixsavan.vieted.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import co.ixsavan.vieted.VietEDApp;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Doubles the factor while both halved sides, divided by it, still exceed the request. E.g. a
     * 4000x3000 image with request 1000x800 has halves 2000x1500: at 1 both exceed, giving 2; at
     * 2, 1500/2 = 750 is not above 800, so it stops at 2 and the decoded image is 2000x1500, still
     * no smaller than the request.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the requested size on both sides keeps 1, which means full
        // resolution.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(String uri, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(uri, options);
    }

    public static RoundedBitmapDrawable getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(VietEDApp.get().getResources(), bitmap);
        // The radius is in pixels.
        roundedBitmapDrawable.setCornerRadius(radius);
        roundedBitmapDrawable.setAntiAlias(true);
        return roundedBitmapDrawable;
    }

    /**
     * save bitmap as JPEG into the app files directory
     * @return the file path, or null if the bitmap is null or could not be saved
     */
    public static String saveImage(Bitmap finalBitmap) {
        if(finalBitmap == null) return null;
        // Saves made with the same token overwrite the same file.
        String fileName = SessionManager.getInstance().getToken() + ".jpg";
        String result = VietEDApp.get().getFilesDir() + "/" + fileName;
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(result);
            // Quality 100 is the highest JPEG quality; a false result from compress counts as a
            // failed save.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
           // A failure to close also makes the result null, even after a successful compress.
           try{
               if (out != null) {
                   out.close();
               }
           } catch(IOException e){
               e.printStackTrace();
               result = null;
           }
        }

        return result;
    }
}
