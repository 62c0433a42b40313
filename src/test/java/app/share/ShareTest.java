package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.landanor.dakashuo.BackendTestCase;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.HelpActivity;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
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

	/** Job 25: WeChat targets say WeChat is missing; Sina Weibo goes to the stand-in and is reported back. */
	@Test
	public void shareToWeiboIsReportedBack() {
		// What ExpertDetailActivity's share button does, on a screen of this issue as the host.
		HelpActivity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ShareManager.getInstance().setExpertPage("1");
		ShareManager.getInstance().showShareDialog(host);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_weixin_frient_btn).performClick();
		assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

		ShadowShareCallback.platform = null;
		ShareManager.getInstance().showShareDialog(host);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sina_weibo_btn).performClick();
		assertNull(ShadowShareCallback.platform);
		ShadowLooper.idleMainLooper();
		assertEquals("SinaWeibo", ShadowShareCallback.platform.getName());
		assertEquals("http://m.expertshare.example/expert/1", ShadowShareCallback.params.getUrl());
		assertTrue(ShadowShareCallback.params.getText().endsWith("http://m.expertshare.example/expert/1"));
	}
}
