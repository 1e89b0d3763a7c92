/*
 * Shows the account revenue summary and a seven-day income list. Both are loaded through an
 * AccountRequest bound to the handler, and the labels and list are filled when message 3 arrives.
 * Tapping the mobile income label opens OfferWallShowActivity for a result under request code 0,
 * and its RESULT_OK return triggers a fresh revenue request. Tapping the referrer label opens
 * ReferrerList without waiting for a result. List rows are maps in orders, which the SimpleAdapter
 * reads, so each refresh clears and refills that same list.
 */
package com.galronia.qjwm.view.activity.more;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.request.AccountRequest;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.AbsSubActivity;
import com.galronia.qjwm.view.activity.referrer.ReferrerList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RevenueShowActivity extends AbsSubActivity implements View.OnClickListener{
	private TextView moneyDayView;
	private TextView moneyWeekView;
	private TextView moneyTotalView;
	private TextView downcountDayView;
	private TextView moneyLastWeekView;
	private TextView balanceView;
	private TextView referrerView;
	private TextView mobileMoneyView;
	private TextView pcMoneyView;
	private ListView incomeList;
	/**
	 * Backing list of the adapter; it is cleared and refilled, never replaced.
	 */
	private List<Map<String, Object>> orders;
	private AccountRequest dataLoader;
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_revenue_show);
		this.moneyDayView=(TextView)this.findViewById(R.id.moneyDay);
		this.moneyWeekView=(TextView)this.findViewById(R.id.moneyWeek);
		this.moneyTotalView=(TextView)this.findViewById(R.id.moneyTotal);
		this.downcountDayView=(TextView)this.findViewById(R.id.downcountDay);
		this.moneyLastWeekView=(TextView)this.findViewById(R.id.moneyLastWeek);
		this.balanceView=(TextView)this.findViewById(R.id.balance);
		this.mobileMoneyView=(TextView)this.findViewById(R.id.moneyMobile);
		this.mobileMoneyView.setOnClickListener(this);
		this.pcMoneyView=(TextView)this.findViewById(R.id.moneyPC);
		this.referrerView=(TextView)this.findViewById(R.id.money_referrer);
		this.referrerView.setOnClickListener(this);
		this.incomeList=(ListView)this.findViewById(R.id.income_list);
		this.orders=new ArrayList<Map<String,Object>>();
		// Keys in from map position by position to the view ids in to, so the two arrays must stay
		// aligned.
		String[] from = { "date_text", "downcount_text","averageprice_text","income_text" };
		int[] to = { R.id.date_text,R.id.downcount_text,R.id.averageprice_text,R.id.income_text };
		this.adapter = new SimpleAdapter(this, orders, R.layout.more_revenue_show_item, from, to);
		this.incomeList.setAdapter(adapter);
		this.dataLoader=new AccountRequest(handler);
		this.dataLoader.requestRevenueShow();
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 3:
				//展示接收到的返回数据
				JSONObject result=(JSONObject) msg.obj;
				this.showRevenueData(result);
				break;
			default:
				break;
		}
	}
	
	private void showRevenueData(JSONObject result) {
		try {
			FileUtil.highlightText(this.moneyDayView, Color.RED, 4, "今日收入  "+(char)65509+result.get("moneyDay"), true);
			FileUtil.highlightText(this.downcountDayView, Color.BLUE, 5, "今日下载  "+result.get("downcountDay"), false);
			FileUtil.highlightText(this.balanceView, Color.RED, 10, "余        额  "+(char)65509+result.get("balance"), true);
			FileUtil.highlightText(this.mobileMoneyView, Color.BLUE, 4, "手机任务  "+(char)65509+result.get("mobileMoney"), true);
			FileUtil.highlightText(this.referrerView, Color.BLUE, 4, "下线提成  "+(char)65509+result.get("referrerMoney"), true);
			this.pcMoneyView.setText("网站收入  "+(char)65509+result.get("PCTotal"));
			this.moneyWeekView.setText("本周收入 "+(char)65509+result.get("moneyWeek"));
			this.moneyTotalView.setText("总  收  入  "+(char)65509+result.get("moneyTotal"));
			this.moneyLastWeekView.setText("上周收入  "+(char)65509+result.get("moneyLastWeek"));
			// Each sevenDayInfo entry becomes one list row, in array order.
			JSONArray infos=result.getJSONArray("sevenDayInfo");
			this.orders.clear();
			for(int i=0;i<infos.length();i++){
				Map<String, Object> item=new HashMap<String, Object>();
				item.put("date_text", infos.getJSONObject(i).get("date"));
				// An entry with exactly one key becomes a zero row, e.g. {"date": d} shows 0, ￥0
				// and ￥0. Entries with more keys must carry alldown, price and money.
				if(infos.getJSONObject(i).length()!=1){
					item.put("downcount_text", infos.getJSONObject(i).get("alldown"));
					item.put("averageprice_text","￥"+infos.getJSONObject(i).get("price"));
					item.put("income_text","￥"+infos.getJSONObject(i).get("money"));
				}else{
					item.put("downcount_text", 0);
					item.put("averageprice_text","￥"+0);
					item.put("income_text","￥"+0);
				}
				this.orders.add(item);
			}
			this.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			// On a missing key the remaining rows are skipped, and the adapter is not notified.
			e.printStackTrace();
		}
	}

	@Override
	public void goBack() {
		super.goBack();
		// FileUtil.ensureLoggedIn runs on the parent activity after the base class has handled
		// going back.
		FileUtil.ensureLoggedIn(this.getParent());
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in onCreate; clicks on any other
		// view do nothing.
		if(v==this.mobileMoneyView){
			Intent intent=new Intent();
			intent.setClass(this, OfferWallShowActivity.class);
			// Request code 0 is the value onActivityResult checks before reloading.
			this.startActivityForResult(intent, 0);
		}else if(v==this.referrerView){
			this.startActivity(new Intent(this,ReferrerList.class));
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from request code 0 reloads. OfferWallShowActivity sets RESULT_OK in
		// finish, so every return from it refreshes the figures.
		switch (resultCode) {
			case RESULT_OK:
				if(requestCode==0){
					this.dataLoader.requestRevenueShow();
				}
				break;

			default:
				break;
		}
	}

}
