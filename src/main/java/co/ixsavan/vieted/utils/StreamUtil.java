package co.ixsavan.vieted.utils;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    /**
     * Closes the stream if there is one; a failure to close is only printed.
     */
    public static void closeInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
