/*
 * Checks under Robolectric that FileUtils.saveToExternalStorage reports success and writes exactly
 * the given bytes to a file of that name in the public Downloads directory.
 */
package ae.belvatro.libraryuaepass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import ae.belvatro.libraryuaepass.utils.FileUtils;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Downloaded bytes saved to the public Downloads folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void savesTheBytesInDownloads() throws Exception {
        // Mixes a zero, a negative value and a newline, so any write that alters or cuts the
        // content fails the byte-for-byte comparison.
        byte[] bytes = {37, 80, 68, 70, 45, 0, -1, 10};

        assertTrue(FileUtils.saveToExternalStorage("signed.pdf", bytes));

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "signed.pdf");
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }
}
