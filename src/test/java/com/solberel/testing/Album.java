/*
 * Drives the image-pick path across three activities. It waits for the screen under test to start
 * the album and builds that album from the captured intent. It then answers the album's own picker
 * request with a freshly written 8×8 JPEG and hands the album's result back to the screen under
 * its original request intent.
 */
package com.solberel.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The album as a user goes through it: the screen opened the album, the album asks Android's
 * picker, the picked image goes back to the screen.
 */
public class Album {

    public static void pickNewImage(Activity screen) {
        // One-slot array, because the lambda can only write through an effectively final holder.
        Intent[] albumIntent = new Intent[1];
        Rx.idleUntil(() -> {
            // Each poll consumes one started intent, so intents for other activities are dropped
            // along the way.
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(EasyPhotosActivity.class.getName())) {
                albumIntent[0] = intent;
            }
            return albumIntent[0] != null;
        });
        EasyPhotosActivity album = Robolectric.buildActivity(EasyPhotosActivity.class, albumIntent[0]).setup().get();
        // nanoTime keeps file names distinct when one test picks several images.
        File image = new File(screen.getCacheDir(), "picked-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The album's next started intent is taken as its request to the system picker.
        Intent picker = shadowOf(album).getNextStartedActivity();
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(screen).receiveResult(albumIntent[0], shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }
}
