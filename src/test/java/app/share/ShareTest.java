/*
 * Drives the share flow from an expert's detail screen against the test backend. A Robolectric
 * shadow replaces ShareCallback.onShareComplete and records the platform and parameters in static
 * fields. The package must be listed as instrumented for that shadow to apply.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.landanor.dakashuo.BackendTestCase;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.ExpertDetailActivity;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(instrumentedPackages = "app.share", shadows = ShareTest.ShadowShareCallback.class)
public class ShareTest extends BackendTestCase {

	/** Sees what the app's share callback is told. */
	@Implements(ShareCallback.class)
	public static class ShadowShareCallback {
		static Platform platform;
		static Platform.ShareParams params;

		@Implementation
		protected void onShareComplete(Platform p, Platform.ShareParams sp) {
			platform = p;
			params = sp;
		}
	}

	/** Share from the expert's page; WeChat says it is missing, Sina Weibo is reported back. */
	@Test
	public void shareToWeiboIsReportedBack() {
		ExpertDetailActivity detail = Robolectric.buildActivity(ExpertDetailActivity.class,
				new Intent().putExtra("expert_id", "1")).setup().get();
		// Waits until the expert's details have arrived from the backend and filled in the name
		// before sharing.
		waitUntil(() -> ((TextView) detail.findViewById(R.id.expert_detail_name_tv)).getText().length() > 0);
		detail.findViewById(R.id.expert_detail_share_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_weixin_frient_btn).performClick();
		// Choosing WeChat is expected to end in a toast asking for it to be installed.
		assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

		// Opens the share dialog again and uses the latest dialog for the Weibo choice.
		detail.findViewById(R.id.expert_detail_share_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sina_weibo_btn).performClick();
		// The share completes asynchronously, so the main looper runs until the shadow has
		// recorded it.
		waitUntil(() -> ShadowShareCallback.platform != null);
		assertEquals("SinaWeibo", ShadowShareCallback.platform.getName());
		assertEquals("http://m.expertshare.example/expert/1", ShadowShareCallback.params.getUrl());
		// The text must mention the expert's seeded name and end with the share link.
		assertTrue(ShadowShareCallback.params.getText().contains("王立"));
		assertTrue(ShadowShareCallback.params.getText().endsWith("http://m.expertshare.example/expert/1"));
	}
}
