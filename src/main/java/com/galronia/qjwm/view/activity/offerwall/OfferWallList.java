/*
 * Menu screen listing six offer walls; tapping a row starts the matching SDK by its position. Each
 * SDK's points callbacks turn earned points into orders through pointsHelper. onCreate builds the
 * rows, initializes the Youmi and escore SDKs, and registers this activity for earned-points
 * notices; onDestroy unregisters it. handleMessage settles each channel by message code: 5 spends
 * the collected Youmi amount, 3 consumes Domob points, 6 fetches zmad scores, 7 passes
 * scoreBalance on and 8 clears the Waps amount. Listener classes share state by writing the
 * package-visible fields directly.
 */
package com.galronia.qjwm.view.activity.offerwall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.domob.offer.wall.data.DomobOfferWallManager;
import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.OfferwallAdapter;
import com.galronia.qjwm.request.OfferRequest;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.AbsSubActivity;

import e.r.t.AdManager;
import e.r.t.os.EarnPointsOrderInfo;
import e.r.t.os.EarnPointsOrderList;
import e.r.t.os.OffersBrowserConfig;
import e.r.t.os.OffersManager;
import e.r.t.os.PointsEarnNotify;
import e.r.t.os.PointsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class OfferWallList extends AbsSubActivity implements
		AdapterView.OnItemClickListener, UpdatePointsNotifier, com.qiang.escore.sdk.widget.c,
		PointsEarnNotify {
	private final String appId = "YOUR_DOMOB_PUBLISHER_ID";
	private ListView listView;
	private ArrayList<HashMap<String, Object>> items;
	private OfferwallAdapter adapter;
	private com.EVTALIA.score.ScoreStore zmadWall;
	/**
	 * Null until startDomob runs; message 3 and OfferWallAddWallListener both dereference it, so
	 * those paths need Domob started first.
	 */
	DomobOfferWallManager domobManager;
	OfferRequest pointsHelper;
	/**
	 * pendingPoints is set by OfferWallCheckPointsListener and consumed by message 3, together with
	 * unconsumedPoints: Domob points already ordered whose consume failed. earnedPoints is set by
	 * ScoreListener. spentPoints holds the Waps amount between spending and ordering.
	 * scoreBalance is passed on by message 7.
	 */
	int pendingPoints = 0;
	int unconsumedPoints = 0;
	/**
	 * Youmi points received by onPointEarn and not yet spent; message 5 spends the total and
	 * resets it to 0. For example, orders of 10 and 15 sum to 25.
	 */
	private int spendAmount = 0;
	int earnedPoints = 0;
	private int spentPoints = 0;
	private int scoreBalance = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offerwall_offer_wall_list);
		pointsHelper = new OfferRequest(handler);

		listView = (ListView) findViewById(R.id.offer_wall);
		listView.setOnItemClickListener(this);
		items = new ArrayList<HashMap<String, Object>>();

		// Row order must match the positions in onItemClick: 0 Youmi, 1 LiMei, 2 zmad, 3 Domob, 4
		// escore, 5 Waps.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.youmi);
		map.put("name", "有米任务");
		map.put("info", "赚钱最稳渠道");
		items.add(map);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("icon", R.drawable.limei);
		map1.put("name", "力美任务");
		map1.put("info", "赚钱最快渠道");
		items.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("icon", R.drawable.zhimeng);
		map2.put("name", "指盟任务");
		map2.put("info", "赚钱最牛渠道");
		items.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("icon", R.drawable.duomeng);
		map3.put("name", "多盟任务");
		map3.put("info", "赚钱最多渠道");
		items.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("icon", R.drawable.yijifen);
		map4.put("name", "易积分任务");
		map4.put("info", "赚钱最靠谱渠道");
		items.add(map4);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("icon", R.drawable.wps);
		map5.put("name", "万普任务");
		map5.put("info", "赚钱最快乐渠道");
		items.add(map5);
		adapter = new OfferwallAdapter(this, items);
		listView.setAdapter(adapter);

		AdManager.getInstance(this).init("YOUR_YOUMI_APP_ID",
				"YOUR_YOUMI_APP_SECRET", false);
		OffersManager.getInstance(this).onAppLaunch();
		PointsManager.getInstance(this).registerPointsEarnNotify(this); // 注册监听
		com.qiang.escore.sdk.a_2 escore_sdk = com.qiang.escore.sdk.a_2.a(this, null);
		escore_sdk.a("YOUR_ESCORE_APP_ID",
				"YOUR_ESCORE_APP_KEY", "YOUR_ESCORE_ID",
				"千军万马");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// zmadWall exists only after startZmad, so the score listener is registered on each resume
		// that follows opening that wall, such as returning from it.
		if(zmadWall != null){
			zmadWall.register(new ScoreListener(this));
		}
		 com.qiang.escore.scorewall.a_2.a((Context) this).a(this, this);
	
	}

	@Override
	protected void onStop() {
		super.onStop();
		 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PointsManager.getInstance(this).unRegisterPointsEarnNotify(this); // 注销监听
		com.qiang.escore.sdk.a_2.a(this, null).a();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			startYouMi();
			break;
		case 1:
			startLiMei();
			break;
		case 2:
			startZmad();
			break;
		case 3:
			startDomob();
			break;
		case 4:
			startQiangWall();
			break;
		case 5:
			startWaps();
			break;
		default:
			break;
		}
	}

	public void startDomob() {
		// Every tap creates a new manager with new listeners, so domobManager always refers to the
		// most recent wall.
		domobManager = new DomobOfferWallManager(this, appId);
		domobManager.setAddWallListener(new OfferWallAddWallListener(this));
		domobManager
				.setCheckPointsListener(new OfferWallCheckPointsListener(this));
		domobManager.setConsumeListener(new OfferWallConsumeListener(this));
		domobManager.loadOfferWall();
	}

	/**
	 * 有米积分墙
	 */
	public void startYouMi() {
		OffersBrowserConfig.setPointsLayoutVisibility(false); // 关闭有米“我的积分”显示栏
		AdManager.getInstance(this).setUserDataCollect(true); // 为有米设置用户数据采集
		OffersManager.getInstance(this).showOffersWall(
				new YouMiOffersExitListener(this)); // 调用有米积分墙并注册监听
	}

	/**
	 * 力美积分墙
	 */
	public void startLiMei() {
		Intent intent = new Intent();
		intent.setClass(this, LiMeiOfferwall.class);
		startActivity(intent);
	}

	/**
	 * 指盟积分墙
	 */
	public void startZmad() {
		// 创建指盟积分对象
		zmadWall = new com.EVTALIA.score.ScoreStore(this);
		zmadWall.saveSecret("0");
		// 开启指盟积分
		com.EVTALIA.ads.AdManager2 adManager = new com.EVTALIA.ads.AdManager2(this,
				"YOUR_ZMAD_APP_KEY");
		adManager.startInit();
		// 开启指盟积分墙
		com.EVTALIA.score.ScoreLauncher wall = new com.EVTALIA.score.ScoreLauncher();
		wall.launch(this);

	}

	/**
	 * 万普积分墙
	 */
	public void startWaps() {
		AppConnect.getInstance("YOUR_WAPS_APP_ID", "default",
				this); // 初始化万普SDK
		AppConnect.getInstance(this)
				.setOffersCloseListener(new OffersCloseListener(this));// 注册关闭监听
		AppConnect.getInstance(this).showOffers(this);

	}

	/**
	 * 有米积分墙积分任务回调
	 */
	@Override
	public void onPointEarn(Context context, EarnPointsOrderList points) {
		// Each order is sent separately with its own id, while its points are added into
		// spendAmount for message 5 to spend.
		for (int index = 0; index < points.size(); index++) {
			// 获取某个针对某次交易的积分订单
			EarnPointsOrderInfo order = points.get(index);
			// 获取某次交易中赚取的积分
			int pointsPerOrder = order.getPoints();
			// 获取某个对某次交易的积分订单id
			String orderId = order.getOrderID();
			spendAmount += pointsPerOrder;
			pointsHelper.addCustomOrder(String.valueOf(pointsPerOrder), orderId);
		}
	}

	/**
	 * 易积分积分墙
	 */

	public void startQiangWall() {
		// Opens the escore wall with this activity as callback, so results return through the two
		// a methods below.
		com.qiang.escore.scorewall.a_2.a((Context) this).a((com.qiang.escore.sdk.widget.c) this);
	}

	@Override
	public void a(int flag, int recode, String msg) {
		
	}

	@Override
	public void a(int flag, int points, int score, String msg) {
		switch (flag) {
		case 1: {
			// Flag 1 with a nonzero score stores the points value in scoreBalance and orders it;
			// message 7 later hands that same value back to the escore wall.
			if (score != 0) {
				this.scoreBalance = points;
				pointsHelper.createYiJiFenOrder(String.valueOf(this.scoreBalance));
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 5:
			// Spends everything gathered by onPointEarn, then resets the sum so later orders start
			// again from 0.
			PointsManager.getInstance(this).spendPoints(spendAmount);
			spendAmount = 0;
			break;
		case 3:
			// Consumes the newly ordered points plus any left from failed consumes: pending 30 and
			// unconsumed 10 consume 40. OfferWallConsumeListener then resets unconsumedPoints or
			// adds pending to it.
			domobManager.consumePoints(pendingPoints + unconsumedPoints);
			break;
		case 6:
			zmadWall.fetchScores();
			break;
		case 7:
			com.qiang.escore.scorewall.a_2.a((Context) this).a(this, this, this.scoreBalance);
			break;
		case 8:
			this.spentPoints = 0;
			break;

		default:
			break;
		}
	}

	@Override
	public void goBack() {
		super.goBack();
		// Leaving this screen exits the whole app through the parent activity.
		FileUtil.exitApp(this.getParent());
	}

	/********************* 万普积分墙 *************************/
	/**
	 * 更新积分成功
	 */
	@Override
	public void getUpdatePoints(String arg0, int arg1) {
		System.out.println("更新积分成功：arg0:" + arg0 + "  arg1:" + arg1);
		// Waps reports a balance here, with this activity as notifier for both getPoints and
		// spendPoints. A nonzero balance is remembered and spent. When a later report gives 0
		// while an amount is still held, that amount is ordered. For example, 20 spends 20, a
		// following 0 orders 20, and message 8 then clears it.
		if (arg1 != 0) {
			this.spentPoints = arg1;
			AppConnect.getInstance(this).spendPoints(arg1, this);

		}
		if (arg1 == 0 && this.spentPoints != 0) {
			// 创建万普消费订单
			pointsHelper.createWanPuOrder(String.valueOf(this.spentPoints));
		}
	}

	/**
	 * 更新积分失败
	 */
	@Override
	public void getUpdatePointsFailed(String arg0) {
		System.out.println("更新积分失败：arg0:" + arg0);
	}

}
