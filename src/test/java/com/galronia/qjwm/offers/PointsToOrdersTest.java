/*
 * Uses each wall SDK's test hooks to give the user points, then checks the orders the stub server
 * received and the balance left on the wall. Each wall turns its points into an order at its own
 * moment: YouMi on every earning, LiMei and WanPu when the wall closes, and YiJiFen and ZhiMeng
 * when the list or wall is shown or left. Most tests then reopen the wall or reshow the list to
 * prove no second order follows. The last test ends the session first so the order is refused.
 */
package com.galronia.qjwm.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import com.EVTALIA.score.ScoreStore;
import com.galronia.qjwm.Host;
import com.galronia.qjwm.server.OfferApi;
import com.galronia.qjwm.view.MainActivityGroup;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Points a wall reports become one order on the server, and the wall's balance is spent once by
 * that amount: showing the wall again makes no second order.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsToOrdersTest {
	final Host host = new Host();
	/**
	 * Each test gets a fresh host with alice logged in on the offer-wall tab; rows 0 to 5 are
	 * YouMi, LiMei, ZhiMeng, Domob, YiJiFen and WanPu.
	 */
	final ListView walls = Walls.walls(host, "alice");

	/** Opens a wall, lets the user earn there, and closes the wall with its button. */
	void earnOnWall(int row, Runnable earn) {
		Walls.open(host, walls, row);
		earn.run();
		// The first Button without an id on the wall is its close button.
		host.find(android.view.View.NO_ID, Button.class).performClick();
		host.back();
	}

	/** Shows the wall list again, as leaving the tab and coming back does. */
	void showListAgain() {
		MainActivityGroup group = (MainActivityGroup) host.current;
		// Switching to tab 0 and back to tab 1 makes the wall list show again.
		Walls.tab(host, group, 0);
		Walls.tab(host, group, 1);
	}

	@Test
	public void youMiOrdersEachEarningWithItsIdAndSpendsIt() {
		Walls.open(host, walls, 0);
		// Two separate earnings, each settled, so each one is reported on its own.
		e.r.t.os.PointsManager.earnForTest(Walls.app(), 100);
		host.settle();
		e.r.t.os.PointsManager.earnForTest(Walls.app(), 50);
		host.settle();
		List<OfferApi.Order> orders = Walls.orders(host, "alice");
		assertEquals(2, orders.size());
		// Orders are newest first, so index 1 is the 100-point earning; type 1 is YouMi.
		assertEquals(1, orders.get(1).type);
		assertEquals(100, orders.get(1).point);
		assertEquals(50, orders.get(0).point);
		// YouMi ids are 32 lowercase hex characters, unlike the channel-prefixed ids oneOrder
		// checks, and each earning gets its own id.
		assertTrue(orders.get(0).orderId.matches("[0-9a-f]{32}") && !orders.get(0).orderId.equals(orders.get(1).orderId));
		assertEquals(0, e.r.t.os.PointsManager.balanceForTest(Walls.app()));
		host.find(android.view.View.NO_ID, Button.class).performClick();
		host.back();
		assertEquals("有米积分墙退出了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liMeiScoreOrderedWhenTheWallStopsThenReduced() {
		earnOnWall(1, () -> cn.immob.sdk.AdUtility.setScoreForTest(Walls.app(), 80));
		// LiMei orders come in as type 3.
		Walls.oneOrder(host, "alice", 3, 80, "LiMei");
		assertEquals(0, cn.immob.sdk.AdUtility.scoreForTest(Walls.app()));
		// Reopening with nothing new earned makes no second order, because the score was already
		// reduced to 0.
		earnOnWall(1, () -> { });
		assertEquals(1, Walls.orders(host, "alice").size());
	}

	@Test
	public void yiJiFenScoreOrderedWhenTheListShowsThenConsumed() {
		earnOnWall(4, () -> com.qiang.escore.scorewall.a_2.addScoreForTest(Walls.app(), 60));
		Walls.oneOrder(host, "alice", 5, 60, "YiJiFen");
		assertEquals(0, com.qiang.escore.scorewall.a_2.scoreForTest(Walls.app()));
		showListAgain();
		assertEquals(1, Walls.orders(host, "alice").size());
	}

	@Test
	public void wanPuPointsSpentOnCloseThenOrdered() {
		earnOnWall(5, () -> cn.waps.AppConnect.addPointsForTest(Walls.app(), 40));
		// This toast is WanPu's close message; the points are spent on closing and only then
		// ordered.
		assertEquals("关闭积分墙", ShadowToast.getTextOfLatestToast());
		Walls.oneOrder(host, "alice", 6, 40, "WanPu");
		assertEquals(0, cn.waps.AppConnect.balanceForTest(Walls.app()));
		earnOnWall(5, () -> { });
		assertEquals(1, Walls.orders(host, "alice").size());
	}

	@Test
	public void zhiMengScoreOrderedWhenTheListShowsThenFetched() {
		ScoreStore.callback = null;
		Walls.open(host, walls, 2);
		// Waits for the wall to store its device token from the ad server, because the stub server
		// keys devices by that token.
		host.waitFor("the device's token", () -> new ScoreStore(Walls.app()).readSecret().startsWith("zm"));
		OfferApi.Device device = host.server.offer.devices.get(new ScoreStore(Walls.app()).readSecret());
		// The score is set on the server; leaving the wall makes the app fetch it, which zeroes
		// the server balance.
		device.balance = 30;
		host.back();
		host.waitFor("the score fetched", () -> device.balance == 0);
		Walls.oneOrder(host, "alice", 4, 30, "ZhiMeng");
		showListAgain();
		// Reshowing the list asks for the score again, but with the balance at 0 there is no
		// second fetch and no second order.
		host.waitFor("the score asked again", () -> Collections.frequency(host.server.log, "/ad/sys/score.php") == 2);
		assertEquals(1, Walls.orders(host, "alice").size());
		assertEquals(1, Collections.frequency(host.server.log, "/ad/sys/fetch.php"));
	}

	@Test
	public void pointsStayOnTheWallWhenTheOrderIsRefused() {
		Walls.open(host, walls, 0);
		// Ending the session before earning makes the server refuse the order, so the 100 points
		// stay on the wall and the kicked dialog appears.
		host.server.newSession(host.server.userByName("alice"));
		e.r.t.os.PointsManager.earnForTest(Walls.app(), 100);
		host.settle();
		assertEquals(0, Walls.orders(host, "alice").size());
		assertEquals(100, e.r.t.os.PointsManager.balanceForTest(Walls.app()));
		assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains(Walls.KICKED));
	}
}
