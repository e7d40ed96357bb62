/*
 * Writes a byte array to a named file in the device's public Downloads directory and reports
 * success as a boolean instead of throwing.
 */
package ae.belvatro.libraryuaepass.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    private static final String TAG = FileUtils.class.getName();

    /**
     * The array holds the raw bytes to write, and an existing file with the same name is
     * overwritten.
     */
    public static boolean saveToExternalStorage(String fileName, byte[] inputStream) {
        try
        {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                    + File.separator + fileName;
            File file = new File(path);
            OutputStream outputStream = null;
            try
            {
                outputStream = new FileOutputStream(file);
                outputStream.write(inputStream);
                outputStream.flush();
                return true;
            } catch (Exception e)
            {
                return false;
            } finally {
                // If close throws, the outer catch returns false, even after a completed write.
                if (outputStream != null)
                    outputStream.close();
            }

        } catch (IOException e)
        {
            return false;
        }
    }
}
