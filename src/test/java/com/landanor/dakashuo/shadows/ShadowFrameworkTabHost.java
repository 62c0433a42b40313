package com.landanor.dakashuo.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setup (robolectric.properties, every run): the framework's own TabHost. Robolectric's ShadowTabHost and ShadowTabSpec keep the
 * tabs in a list of their own and never start a tab's content; these shadows implement nothing, so
 * TabHost and TabSpec run as on a device (an Intent tab starts its activity through the
 * LocalActivityManager given to setup).
 */
@Implements(TabHost.class)
public class ShadowFrameworkTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ShadowFrameworkTabSpec {
	}
}
