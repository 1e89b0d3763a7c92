/*
 * Searches remote files by keyword, lists the results page by page, and opens a chosen file's
 * download page in another app. The listener classes for the search button and the load-more
 * footer call the shared FileRequest. Its replies come back through onMessage into
 * populateFileList, which appends rows to fileItems, the list behind the adapter. page holds the
 * current page number: a new search resets it and load-more increments it. onStart binds
 * DownloadService and onDestroy unbinds it, while FileSearchConnection keeps serviceMessenger and
 * bound up to date.
 */
package com.galronia.qjwm.view.activity.search;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.FileSearchAdapter;
import com.galronia.qjwm.request.FileRequest;
import com.galronia.qjwm.service.DownloadService;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.AbsSubActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileSearch extends AbsSubActivity implements AdapterView.OnItemClickListener,
		FileSearchAdapter.OnItemClickListener {

	ImageButton searchButton;
	EditText keywordInput;
	TextView moreText;
	FileRequest searcher;
	private ListView fileListView;
	private View footerView;
	FileSearchAdapter adapter;
	/**
	 * Rows shown by the adapter, one map per file with the keys filename, updatetime, sid,
	 * username, filetype and filesize. Each result page appends to it, and only a new search
	 * clears it.
	 */
	ArrayList<HashMap<String, Object>> fileItems;
	private LinearLayout fileListLayout;
	private LinearLayout emptyLayout;
	/**
	 * Last requested result page; a new search sets it to 1 and load-more pre-increments it before
	 * requesting.
	 */
	int page;

	/**
	 * Runs the base back (nothing at a tab root), then always exits the app through the parent
	 * activity.
	 */
	@Override
	public void goBack() {
		super.goBack();
		FileUtil.exitApp(getParent());
	}

	// ------------------bound service------------------------
	Messenger serviceMessenger;
	/**
	 * True only between a connect callback and a disconnect or unbind; onDestroy checks it before
	 * unbinding.
	 */
	boolean bound;
	/**
	 * One instance is kept so the same object reaches both bindService and unbindService.
	 */
	private ServiceConnection serviceConnection = new FileSearchConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_filesearch);

		fileListLayout = (LinearLayout) findViewById(R.id.filelist);
		// FileRequest posts its replies to this activity's handler, which delivers them to
		// onMessage.
		searcher = new FileRequest(handler);

		fileItems = new ArrayList<HashMap<String, Object>>();
		adapter = new FileSearchAdapter(this, fileItems);
		adapter.setItemClickListener(this);

		fileListView = (ListView) fileListLayout.findViewById(R.id.listView);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.listview_foot, null, false);
		fileListView.addFooterView(footerView); // 为listview添加底部视图
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView once an adapter is set.
		fileListView.setAdapter(adapter);
		fileListView.setOnItemClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		// Until the first results arrive, the empty placeholder is shown and the list is hidden.
		emptyLayout.setVisibility(View.VISIBLE);
		fileListView.setVisibility(View.GONE);

		searchButton = (ImageButton) findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchClickListener(this));

		keywordInput = (EditText) findViewById(R.id.keyword);
		keywordInput.setInputType(InputType.TYPE_CLASS_TEXT);
		keywordInput.setOnClickListener(new KeywordClickListener(this));

		moreText = (TextView) footerView.findViewById(R.id.more);
		moreText.setOnClickListener(new LoadMoreClickListener(this));
		// The load-more link stays hidden until a page comes back with exactly 20 entries.
		moreText.setVisibility(View.GONE);
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		dismissDialog();

		// Only what 3 is handled, and its obj is cast to the JSONObject search result.
		switch (msg.what) {
		case 3:
			populateFileList((JSONObject) msg.obj);
			break;
		}

		dismissDialog();
	}

	/**
	 * Appends each entry of the result's filelist array to fileItems, then refreshes the adapter.
	 * The list stays visible when this page is empty but earlier pages had rows. On a
	 * JSONException the loop stops at that entry and the adapter is not notified.
	 */
	private void populateFileList(JSONObject result) {
		try {
			JSONArray files = result.getJSONArray("filelist");
			if (files.length() > 0 || fileItems.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				fileListView.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				fileListView.setVisibility(View.GONE);
			}
			// Exactly 20 entries are treated as a full page that may have a successor: 20 shows
			// the load-more link, and 7 hides it.
			if (files.length() == 20) {
				moreText.setVisibility(View.VISIBLE);
			} else {
				moreText.setVisibility(View.GONE);
			}

			for (int i = 0; i < files.length(); i++) {
				HashMap<String, Object> fileItem = new HashMap<String, Object>();
				// The display name joins filename and filetype with a dot, so report and pdf give
				// report.pdf.
				fileItem
						.put("filename",
								files.getJSONObject(i).getString("filename")
										+ "."
										+ files.getJSONObject(i).getString(
												"filetype"));
				// updatetime arrives in seconds and is multiplied by 1000 into milliseconds for
				// Date, so 1700000000 becomes 1700000000000.
				Date date = new Date(Long.parseLong(files.getJSONObject(i)
						.getString("updatetime")) * 1000);
				String updatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.format(date);
				fileItem.put("updatetime", updatetime);
				fileItem.put("sid", files.getJSONObject(i).getString("sid"));
				fileItem.put("username", files.getJSONObject(i).getString(
						"username"));
				fileItem.put("filetype", files.getJSONObject(i).getString(
						"filetype"));
				// Integer division truncates each unit: 1536 shows as 1K, 5242880 as 5M.
				long filesize = Long.parseLong(files.getJSONObject(i)
						.getString("filesize"));
				// Thresholds are powers of 1024: below 1024 shows bytes, below 1048576 kilobytes,
				// below 1073741824 megabytes, and anything larger gigabytes.
				fileItem
						.put("filesize", filesize < 1024 ? (filesize + "B")
								: filesize < 1048576 ? (filesize / 1024 + "K")
										: filesize < 1073741824 ? (filesize
												/ 1048576 + "M")
												: (filesize / 1073741824 + "G"));

				fileItems.add(fileItem);
			}
			adapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when FileUtil.ensureLoggedIn returns true. The row's username and sid then build a
	 * download page URL, which is opened with an ACTION_VIEW intent so the system chooses the app
	 * that shows it.
	 */
	@Override
	public void onDownloadClick(int position) {
		if (FileUtil.ensureLoggedIn(this)) {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("sid", (String) fileItems.get(position).get("sid"));
			paramsMap.put("file_name",
					(String) fileItems.get(position).get("filename"));

			String sid = (String) fileItems.get(position).get("sid");
			String username = (String) fileItems.get(position).get("username");
			Intent i = new Intent();
			i.setAction("android.intent.action.VIEW");
			// username becomes the subdomain and sid names the page, so sid 42 gives the path
			// down_42.html.
			Uri u = Uri.parse("http://" + username + ".files.example/" + "down_"
					+ sid + ".html");
			i.setData(u);
			startActivity(i);
		}
	}

	/**
	 * Same flow as onDownloadClick, reached from ListView row clicks; position indexes fileItems
	 * directly.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (FileUtil.ensureLoggedIn(this)) {
			Log.e("FileSearch", position + "");
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("sid", (String) fileItems.get(position).get("sid"));
			paramsMap.put("file_name",
					(String) fileItems.get(position).get("filename"));

			Log.e(
					"-------------",
					(String) fileItems.get(position).get("filename") + "."
							+ (String) fileItems.get(position).get("filetype"));

			String sid = (String) fileItems.get(position).get("sid");
			String username = (String) fileItems.get(position).get("username");
			Intent i = new Intent();
			i.setAction("android.intent.action.VIEW");
			Uri u = Uri.parse("http://" + username + ".files.example/" + "down_"
					+ sid + ".html");
			i.setData(u);
			startActivity(i);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unbinding a connection that is not registered throws IllegalArgumentException, hence the
		// bound check and the reset afterwards.
		if (bound) {
			this.getApplicationContext().unbindService(serviceConnection);
			bound = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The bind uses the application context, the same context onDestroy unbinds with;
		// BIND_AUTO_CREATE creates the service if it is not running.
		this.getApplicationContext().bindService(
				new Intent(FileSearch.this, DownloadService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);

	}
}
