/*
 * Shows the phone task earnings. On creation the screen registers with ActivityStack and requests
 * the offer account through an AccountRequest bound to the handler inherited from BaseActivity.
 * When message 3 arrives with a JSON result, it fills the summary labels and a list of orders. The
 * list is backed by the orders field, which is cleared and refilled in place so the SimpleAdapter
 * built over it sees each reload. On finish it returns RESULT_OK with the total income under
 * mobilemoney, and RevenueShowActivity uses that result to refresh.
 */
package com.galronia.qjwm.view.activity.more;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.request.AccountRequest;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.widget.NavTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferWallShowActivity extends BaseActivity implements
		NavTitle.OnNavBackClickListener {
	private NavTitle navTitle;
	private TextView moneyDayView;
	private TextView moneyWeekView;
	private TextView moneyTotalView;
	private TextView balanceView;
	private ListView incomeList;
	private AccountRequest dataLoader;
	/**
	 * Backing list of the adapter; it must be changed in place, not replaced, or the adapter stops
	 * seeing updates.
	 */
	private List<Map<String, Object>> orders;
	private SimpleAdapter adapter;
	/**
	 * Stays null until the first result arrives, so leaving earlier returns a null mobilemoney
	 * extra.
	 */
	private String totalIncome;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_offer_wall_show);
		ActivityStack.getInstance().addActivity(this);
		this.navTitle=(NavTitle)this.findViewById(R.id.title);
		this.navTitle.setOnNavBackClickListener(this);
		this.moneyDayView=(TextView)this.findViewById(R.id.moneyDay);
		this.moneyWeekView=(TextView)this.findViewById(R.id.moneyWeek);
		this.moneyTotalView=(TextView)this.findViewById(R.id.moneyTotal);
		this.balanceView=(TextView)this.findViewById(R.id.balance);
		this.orders=new ArrayList<Map<String,Object>>();
		this.incomeList=(ListView)this.findViewById(R.id.income_list);
		// Keys in from are matched position by position to view ids in to, so the two arrays must
		// stay in the same order.
		String[] from = {"date_text", "downcount_text","averageprice_text","income_text" };
		int[] to = { R.id.date_text,R.id.downcount_text,R.id.averageprice_text,R.id.income_text };
		this.adapter = new SimpleAdapter(this, orders, R.layout.more_revenue_show_item, from, to);
		this.incomeList.setAdapter(adapter);
		this.dataLoader=new AccountRequest(handler);
		this.dataLoader.requestOfferAccount();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 3:
				//展示接收到的返回数据
				JSONObject result=(JSONObject) msg.obj;
				showOrderData(result);
				break;
			default:
				break;
		}
	}

	private void showOrderData(JSONObject result) {
		try {
			FileUtil.highlightText(this.moneyDayView, Color.RED, 4, "今日任务 "+(char)65509+result.get("day"), true);
			this.moneyWeekView.setText("本周收入 "+(char)65509+result.get("week"));
			this.moneyTotalView.setText("手机收入 "+(char)65509+result.get("total"));
			FileUtil.highlightText(this.balanceView, Color.RED, 4, "手机余额 "+(char)65509+" "+result.get("balance"), true);
			// The total value must arrive as a JSON string for this cast to succeed.
			this.totalIncome=(String)result.get("total");
			JSONArray infos=result.getJSONArray("orders");
			this.orders.clear();
			for(int i=0;i<infos.length();i++){
				Map<String, Object> item=new HashMap<String, Object>();
				// timeStamp must be a JSON integer; FileUtil.formatDate turns it into the date
				// column text.
				item.put("date_text", FileUtil.formatDate((Integer)infos.getJSONObject(i).get("timeStamp")));
				item.put("downcount_text", infos.getJSONObject(i).get("name"));
				item.put("averageprice_text", "￥"+FileUtil.formatThreeDecimals(infos.getJSONObject(i).getDouble("earningStr")));
				item.put("income_text", "获得"+infos.getJSONObject(i).get("point")+"积分");
				this.orders.add(item);
			}
			this.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			// On a missing key, filling stops midway: rows added before the failure stay in
			// orders, but the adapter is not notified.
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		// RESULT_OK is set on every exit, including back navigation, so the caller refreshes each
		// time.
		Intent data=new Intent();
		data.putExtra("mobilemoney", this.totalIncome);
		this.setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from ActivityStack, pairing with the addActivity call in onCreate.
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void onNavBack(int nav) {
		this.finish();
	}
	
}
