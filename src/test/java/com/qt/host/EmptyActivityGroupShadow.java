package com.qt.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host part: replaces Robolectric's fake ActivityGroup so the framework's own code runs. */
@Implements(ActivityGroup.class)
public class EmptyActivityGroupShadow extends ShadowActivity {
}
