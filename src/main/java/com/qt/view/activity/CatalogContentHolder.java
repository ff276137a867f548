/*
 * Caches the child views of one catalog content row so recycled rows skip view lookups.
 */
package com.qt.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class CatalogContentHolder {
    TextView contentText;
    ImageView moreImage;
    ImageView editedImage;
    ImageView favoriteImage;

    TextView sourceText;
}
