/*
 * Checks the six rows of the offer-wall list, each with a name, a slogan and an icon, and that
 * tapping a row opens that wall's activity. After each open the test waits for the wall's own
 * text, or for row 3 checks the local template page its web view loads. It then goes back to the
 * list before tapping the next row.
 */
package com.galronia.qjwm.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfferWallListTest {

	@Test
	public void sixWallsEachOpenedThroughItsSdk() {
		Host host = new Host();
		ListView walls = Walls.walls(host, "alice");
		assertEquals(Arrays.asList("有米任务", "赚钱最稳渠道", "力美任务", "赚钱最快渠道", "指盟任务", "赚钱最牛渠道", "多盟任务",
				"赚钱最多渠道", "易积分任务", "赚钱最靠谱渠道", "万普任务", "赚钱最快乐渠道"), Host.texts(walls));
		// All three arrays are indexed by row, in list order.
		int[] icons = { R.drawable.youmi, R.drawable.limei, R.drawable.zhimeng, R.drawable.duomeng, R.drawable.yijifen, R.drawable.wps };
		String[] opened = { "e.r.t.os.OffersWallActivity", "com.galronia.qjwm.view.activity.offerwall.LiMeiOfferwall",
				"com.EVTALIA.score.LoadActivity", "cn.domob.offer.wall.data.OfferWallActivity",
				"com.qiang.escore.scorewall.ScoreWallActivity", "cn.waps.OffersActivity" };
		// Row 3's empty entry is never used; that wall is checked by its loaded URL instead.
		String[] shown = { "有米积分墙", "力美积分墙", "+30积分", "", "易积分积分墙", "万普积分墙" };
		for (int row = 0; row < 6; row++) {
			View item = walls.getChildAt(row);
			BitmapDrawable icon = (BitmapDrawable) ((ImageView) item.findViewById(R.id.icon)).getDrawable();
			// sameAs compares pixels, so the row must show exactly that drawable resource.
			assertTrue(icon.getBitmap().sameAs(BitmapFactory.decodeResource(walls.getResources(), icons[row])));
			Activity wall = Walls.open(host, walls, row);
			assertEquals(opened[row], wall.getClass().getName());
			final View screen = wall.getWindow().getDecorView();
			final String title = shown[row];
			if (row == 3) {
				assertEquals("file:///android_asset/index.html", shadowOf(Walls.template(wall)).getLastLoadedUrl());
			} else {
				// Wall screens fill in asynchronously, so the test waits for the text instead of
				// asserting it at once.
				host.waitFor(title, () -> Host.texts(screen).contains(title));
			}
			host.back();
		}
	}
}
