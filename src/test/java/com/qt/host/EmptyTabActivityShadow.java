package com.qt.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host part: replaces Robolectric's fake TabActivity so real tabs start their activities. */
@Implements(TabActivity.class)
public class EmptyTabActivityShadow extends EmptyActivityGroupShadow {
}
