package com.qt.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host part: replaces Robolectric's fake TabHost so the framework's TabHost runs. */
@Implements(TabHost.class)
public class EmptyTabHostShadow extends ShadowViewGroup {

    /** Host part: replaces Robolectric's fake TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class EmptyTabSpecShadow {
    }
}
