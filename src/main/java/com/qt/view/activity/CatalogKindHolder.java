/*
 * Caches the kind label of one catalog kind row for reuse.
 */
package com.qt.view.activity;

import android.widget.TextView;

final class CatalogKindHolder {
    TextView kindText;
}
