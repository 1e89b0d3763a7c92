/*
 * Builds the score-wall screen from server responses. It has two ad-backed containers, a first
 * list and a second list, and each list gets a more-button footer with a spinner. loadPage parses
 * the JSON body with parseScores, builds the list, adapter and footer, then posts the list into
 * its container on the UI thread. The footer and scroll listener classes read and write this
 * object's package fields, such as offset, the last-visible positions, pageSize and handler, to
 * schedule ad fetches for later batches. createTopAd and createBottomAd must run before the
 * matching load call so that the containers exist.
 */
package com.EVTALIA.score;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.EVTALIA.ads.AdFetchTask;
import com.EVTALIA.ads.AdSize;

/**
 * 打开积分墙的列表界面
 *
 */
public class ScoreListView {
	ListView firstListView, secondListView;
	ScoreListAdapter firstAdapter;
	MoreScoreListAdapter secondAdapter;
	LinearLayout topContainer, bottomContainer;
	ProgressBar firstProgress, secondProgress;
	/**
	 * Each footer builder creates this handler on the calling thread, so that thread needs a
	 * Looper. The handler from the later builder replaces the earlier one.
	 */
	Handler handler;
	/**
	 * The scroll listeners write the last-visible values. pageSize stays 0 until loadSecondPage
	 * sets it to 50, and offset is the start position passed to the next ad fetch.
	 */
	int firstLastVisible, secondLastVisible, pageSize, offset = 0;

	View firstFooterView;
	View secondFooterView;
	private LinearLayout firstFooterLayout;
	private LinearLayout secondFooterLayout;
	Context context;
	private ScoreItem currentItem;
	/**
	 * Items of the first page. DelayedLoadTask reads its size as the next offset.
	 */
	List firstItems;
	private List secondItems;
	AdSize placement;

	private AbsListView.OnScrollListener firstScrollListener = new TopListScrollListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	private AbsListView.OnScrollListener secondScrollListener = new MoreListScrollListener(
			this);
	/**
	 * Most recently constructed instance, returned by getInstance.
	 */
	private static ScoreListView sInstance;

	/**
	 * 构造器
	 */
	public ScoreListView(Context context) {
		this.context = context;
		sInstance = this;
	}

	/**
	 * 得到实例
	 */
	public static ScoreListView getInstance() {
		return sInstance;

	}

	/**
	 * 去掉响应数据开头的BOM
	 */
	public static String stripBom(String result) {
		String ret = result;
		if (ret != null) {
			// A leading U+FEFF byte order mark is dropped so the JSON parser sees the opening
			// brace first. Null passes through unchanged.
			final String bom = "\uFEFF";
			if (ret.startsWith(bom)) {
				ret = ret.substring(1);
			}
		}
		return ret;
	}

	/**
	 * 列表底部的按钮
	 */
	public LinearLayout createFooter(int page) {
		firstFooterLayout = new LinearLayout(context);
		firstFooterLayout.setOrientation(LinearLayout.VERTICAL);
		Button moreButton = new Button(context);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		moreButton.setLayoutParams(buttonParams);
		moreButton.setBackgroundColor(Color.parseColor("#adadad"));
		moreButton.setText("加载更多");
		// The spinner starts hidden, and MoreButtonClickListener shows it while a load waits.
		firstProgress = new ProgressBar(context);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressParams.gravity = Gravity.CENTER_HORIZONTAL;
		firstProgress.setLayoutParams(progressParams);
		firstProgress.setVisibility(View.GONE);
		handler = new Handler();
		// The page argument reaches DelayedLoadTask as the position for its ad fetch.
		moreButton.setOnClickListener(new MoreButtonClickListener(this, moreButton, page));
		firstFooterLayout.addView(moreButton);
		firstFooterLayout.addView(firstProgress);
		return firstFooterLayout;
	}

	/**
	 * 加载列表第一页
	 */
	public void loadFirstPage(String strResult, int page) {
		// Views are built here on the calling thread. Only the attach to topContainer goes through
		// runOnUiThread, which needs context to be an Activity and createTopAd to have run.
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		firstListView = new ListView(context);
		firstListView.setLayoutParams(listParams);
		firstItems = new ArrayList();
		// parseScores with page 0 also assigns firstItems, so this list and the field are the same
		// object.
		firstItems = parseScores(strResult, page);
		firstAdapter = new ScoreListAdapter(firstItems, context);
		firstListView.setDividerHeight(1);
		// The footer is added before setAdapter, which older Android versions require.
		firstFooterView = createFooter(1);
		firstListView.addFooterView(firstFooterView);
		firstListView.setOnScrollListener(firstScrollListener);
		firstListView.setOnItemClickListener(itemClickListener);
		firstListView.setAdapter(firstAdapter);
		((Activity) context).runOnUiThread(new AddFirstListTask(this));

	}

	/**
	 * 创建顶部广告
	 */
	public LinearLayout createTopAd() {
		topContainer = new LinearLayout(context);
		topContainer.setBackgroundColor(Color.parseColor("#adadad"));
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		topContainer.setLayoutParams(containerParams);
		topContainer.setOrientation(LinearLayout.VERTICAL);
		// This placement is also used by the later fetches in DelayedLoadTask and MoreLoadTask.
		placement = AdSize.SIZE_UNSPECIFIED;
		new AdFetchTask(context, placement, 3, topContainer, 0, 0)
				.execute(new String[] { System.getProperty("qjwm.adserver", "http://p.adserver.example") + "/sys/v.php" });
		return topContainer;
	}

	/**
	 * 加载列表更多
	 */
	public void loadSecondPage(String strResult, int page) {
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		secondListView = new ListView(context);
		secondListView.setLayoutParams(listParams);
		// With 50 items the list holds 51 rows including the footer, which is the count at which
		// the scroll listeners remove the footer.
		pageSize = 50;
		secondItems = new ArrayList();
		secondItems = parseScores(strResult, page);
		secondAdapter = new MoreScoreListAdapter(secondItems, context);
		secondListView.setDividerHeight(1);
		secondFooterView = createSecondFooter();
		// PageManager is built with the adapter and the list it shows, and no reference to it is
		// kept here.
		new PageManager(context, secondAdapter, page, secondItems);
		secondListView.addFooterView(secondFooterView);
		secondListView.setOnScrollListener(secondScrollListener);
		secondListView.setOnItemClickListener(itemClickListener);
		secondListView.setAdapter(secondAdapter);
		((Activity) context).runOnUiThread(new AddSecondListTask(this));
	}

	/**
	 * 创建底部广告
	 */
	public LinearLayout createBottomAd() {
		bottomContainer = new LinearLayout(context);
		bottomContainer.setBackgroundColor(Color.parseColor("#adadad"));
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		bottomContainer.setLayoutParams(containerParams);
		bottomContainer.setOrientation(LinearLayout.VERTICAL);
		placement = AdSize.SIZE_UNSPECIFIED;
		new AdFetchTask(context, placement, 3, topContainer, 0, 1)
				.execute(new String[] { System.getProperty("qjwm.adserver", "http://p.adserver.example") + "/sys/v.php" });
		return bottomContainer;
	}

	/**
	 * 加载页面
	 */
	public void loadPage(String strResult, int page) {
		// Page 0 builds the first list. Any other value builds the second list with page 1, so
		// page 3 behaves the same as page 1.
		if (page == 0) {
			loadFirstPage(strResult, 0);
		} else {
			loadSecondPage(strResult, 1);
		}
	}

	/**
	 * 刷新第二页列表
	 */
	public void refreshSecondList() {
		// Tells the second list to redraw from its adapter. secondAdapter exists only after
		// loadSecondPage has run.
		secondAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加评分列表
	 */
	public void appendScores(String strResult, int page) {
		try {
			JSONObject json = new JSONObject(stripBom(strResult));
			JSONArray list = json.getJSONArray("scorelist");
			int length = list.length();
			// offset grows by the batch size even when the batch is empty; with offset 20 and 10
			// new items it becomes 30.
			offset += length;
			if (length != 0) {
				JSONObject obj;
				for (int i = 0; i < length; i++) {
					currentItem = new ScoreItem();
					obj = list.getJSONObject(i);
					currentItem.setTitle(obj.getString("title"));
					currentItem.setImage(obj.getString("img"));
					currentItem.setUrl(obj.getString("url"));
					currentItem.setAppName(obj.getString("appname"));
					currentItem.setScore(Double.parseDouble(obj
							.getString("score")));
					currentItem.setDesc1(obj.getString("desc1"));
					currentItem.setDesc2(obj.getString("desc2"));
					currentItem.setDesc3(obj.getString("desc3"));
					currentItem.setKey(obj.getString("key"));
					currentItem.setScName(obj.getString("scname"));
					// New rows go to the first adapter, so every appended batch extends the first
					// list.
					firstAdapter.addItem(currentItem);
				}
			} else {
				// An empty array means the server has nothing more, and the user sees this as a
				// toast.
				Toast.makeText(context, "别划了,真没有了!", Toast.LENGTH_SHORT).show();
			}
			// Runs in both branches so the list redraws after any additions.
			firstAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 设置积分墙更多列表的底带按钮
	 */
	public LinearLayout createSecondFooter() {
		secondFooterLayout = new LinearLayout(context);
		secondFooterLayout.setOrientation(LinearLayout.VERTICAL);
		Button more = new Button(context);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		more.setLayoutParams(buttonParams);
		more.setText("加载更多");
		more.setBackgroundColor(Color.parseColor("#adadad"));
		secondProgress = new ProgressBar(context);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressParams.gravity = Gravity.CENTER_HORIZONTAL;
		secondProgress.setLayoutParams(progressParams);
		secondProgress.setVisibility(View.GONE);
		// Replaces any handler made by createFooter, so both footers then post through this one.
		handler = new Handler();
		more.setOnClickListener(new MoreFooterClickListener(this, more));
		secondFooterLayout.addView(more);
		secondFooterLayout.addView(secondProgress);
		return secondFooterLayout;
	}

	/**
	 * 评分系统接口解析
	 */
	public List parseScores(String strResult, int page) {
		List items;
		// Page 0 replaces firstItems and any other page replaces secondItems. The returned list is
		// that same field.
		if (page == 0) {
			firstItems = new ArrayList();
			try {
				JSONObject json = new JSONObject(stripBom(strResult));
				JSONArray list = json.getJSONArray("scorelist");
				int length = list.length();
				// Every key is required. A missing key throws JSONException, which ends parsing
				// and keeps the items gathered so far. A non-numeric score throws
				// NumberFormatException, which is not caught here.
				for (int i = 0; i < length; i++) {
					currentItem = new ScoreItem();
					JSONObject obj = list.getJSONObject(i);
					currentItem.setTitle(obj.getString("title"));
					currentItem.setImage(obj.getString("img"));
					currentItem.setUrl(obj.getString("url"));
					currentItem.setAppName(obj.getString("appname"));
					currentItem.setScore(Double.parseDouble(obj
							.getString("score")));
					currentItem.setDesc1(obj.getString("desc1"));
					currentItem.setDesc2(obj.getString("desc2"));
					currentItem.setDesc3(obj.getString("desc3"));
					currentItem.setKey(obj.getString("key"));
					currentItem.setScName(obj.getString("scname"));
					Log.i("#@", "this is scname="+obj.getString("scname"));
					firstItems.add(currentItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			items = firstItems;
		} else {
			secondItems = new ArrayList();
			try {
				JSONObject json = new JSONObject(stripBom(strResult));
				JSONArray list = json.getJSONArray("scorelist");
				int length = list.length();
				// Uses the same field mapping as the page 0 branch, without the log line.
				for (int i = 0; i < length; i++) {
					currentItem = new ScoreItem();
					JSONObject obj = list.getJSONObject(i);
					currentItem.setTitle(obj.getString("title"));
					currentItem.setImage(obj.getString("img"));
					currentItem.setUrl(obj.getString("url"));
					currentItem.setAppName(obj.getString("appname"));
					currentItem.setScore(Double.parseDouble(obj
							.getString("score")));
					currentItem.setDesc1(obj.getString("desc1"));
					currentItem.setDesc2(obj.getString("desc2"));
					currentItem.setDesc3(obj.getString("desc3"));
					currentItem.setKey(obj.getString("key"));
					currentItem.setScName(obj.getString("scname"));
					secondItems.add(currentItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			items = secondItems;
		}
		return items;
	}

}
