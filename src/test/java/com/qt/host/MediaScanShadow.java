package com.qt.host;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/**
 * Host part: the media store here has no scanner, so a scanned file keeps its own Uri, as the app's
 * own platform leaves a camera's file:// output (the real call throws an NPE).
 */
@Implements(MediaStore.class)
public class MediaScanShadow extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        // Nothing is inserted into the media store; the same Uri always comes back for the same
        // file.
        return Uri.fromFile(file);
    }
}
