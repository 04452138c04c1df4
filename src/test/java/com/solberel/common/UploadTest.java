/*
 * Writes an 8×8 JPEG into the cache directory and uploads it through the OssUploader singleton,
 * without any login. It checks that the returned key starts with "upload/image/". It also checks
 * that the server holds byte-for-byte the same content under that key, and that the public URL
 * ends with the key.
 */
package com.solberel.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.solberel.common.upload.OssUploader;
import com.solberel.common.upload.UploadResult;
import com.solberel.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void imageGoesToTheStorageServiceUnderItsHashKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "proof.jpg");
        // Any small bitmap will do; only the bytes written to the file are compared later.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is used right away without waiting, so uploadImage completes the upload
        // before it returns.
        UploadResult result = OssUploader.getInstance(context).uploadImage(file.getAbsolutePath());
        assertNotNull(result);
        assertTrue(result.objectKey.startsWith("upload/image/"));
        // The stored object must match the file's exact bytes, not just share its key.
        assertArrayEquals(Files.readAllBytes(file.toPath()), stub.server.state.objects.get(result.objectKey));
        assertTrue(result.publicUrl.endsWith(result.objectKey));
    }
}
