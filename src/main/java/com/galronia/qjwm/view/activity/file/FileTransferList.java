/*
 * Shows the upload and download queues as two swipeable pages, with a sliding cursor under two tab
 * labels. Both list adapters are built over the static lists kept by UploadService and
 * DownloadService. A Timer fires every 500 ms, RefreshTimerTask posts message 10 to
 * RefreshHandler, and that handler redraws both lists and toggles the empty layouts. Delete
 * buttons open a confirm dialog whose OK listener removes the captured row from the shared queue.
 */
package com.galronia.qjwm.view.activity.file;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.DownloadListAdapter;
import com.galronia.qjwm.adapter.UploadListAdapter;
import com.galronia.qjwm.service.DownloadService;
import com.galronia.qjwm.service.UploadService;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.common.UploadFileSelector;
import com.galronia.qjwm.view.activity.common.UploadPictureFolder;
import com.galronia.qjwm.view.activity.explorer.FileExplorer;
import com.galronia.qjwm.view.widget.LoadingDialog;
import com.galronia.qjwm.view.widget.NavTitle;
import com.galronia.qjwm.view.widget.PreviewDialog;
import com.galronia.qjwm.view.widget.UploadFilterDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class FileTransferList extends BaseActivity implements AdapterView.OnItemClickListener ,DownloadListAdapter.OnItemDeleteListener, UploadListAdapter.OnDeleteClickListener, UploadFilterDialog.UploadFilterListener{
	private ViewPager viewPager; // viewPager对象
	private TextView uploadTab, downloadTab;
	private List<View> pageViews;// 存放View类的卡页数组
	private ImageView cursor;// 动画图片
	/**
	 * Left margin in pixels that centres the cursor image inside its half-screen slot. It is set
	 * in initCursor.
	 */
	private int cursorOffset = 0;// 动画图片偏移量
	private int cursorWidth;// 动画图片宽度
	private NavTitle navTitle;
	/**
	 * Index of the page that was shown before the latest selection. The change listener reads it
	 * to choose where the cursor animation starts.
	 */
	private int currentTab = 0;// viewPager当前页卡标号
	private LinearLayout uploadEmptyLayout ;
	private LinearLayout downloadEmptyLayout ;
	private ListView downloadList ;
	private ListView uploadList ;
	UploadListAdapter uploadAdapter ;
	DownloadListAdapter downloadAdapter ; 
	/**
	 * The "type" extra this screen was started with, or -1 if it is absent. A value of 1 opens the
	 * download page, and 0 also lets the refresh close the screen once the upload queue is empty.
	 */
	private int initialType = 0;
	
	/**
	 * Runs RefreshTimerTask on its own background thread and is cancelled in onDestroy.
	 */
	Timer refreshTimer = new Timer() ;
	/**
	 * Created while the activity is constructed, so it binds to that thread's looper and handles
	 * the timer's messages there.
	 */
	Handler refreshHandler = new RefreshHandler(this) ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_transfer_list_container);
		ActivityStack.getInstance().addActivity(this) ;
		navTitle = (NavTitle) findViewById(R.id.navTitle1) ;
		navTitle.setOnNavBackClickListener(new NavBackListener(this));
		// initCursor must run before initViewPager, because the page-change listener reads
		// cursorOffset and cursorWidth in its field initialisers.
		initCursor();
		initTabButtons();
		initViewPager();
		// The timer is started last, after both adapters and empty layouts exist, because its
		// first tick is sent with no delay.
		startRefreshTimer() ;

	}
	
	private void initTabButtons() {
		uploadTab = (TextView) findViewById(R.id.btn_upload);
		downloadTab = (TextView) findViewById(R.id.btn_down);
		// The index given to each TabClickListener is the pager page it selects: 0 for upload, 1
		// for download.
		uploadTab.setOnClickListener(new TabClickListener(0));
		downloadTab.setOnClickListener(new TabClickListener(1));
	}

	private void initViewPager() 
	{
		// A missing extra gives -1, which falls through to the upload page below.
		initialType = getIntent().getIntExtra("type", -1) ;
		viewPager = (ViewPager) findViewById(R.id.vpager);
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Both adapters are built over the services' static lists. RemoveItemListener edits these
		// same lists and then calls notifyDataSetChanged.
		uploadAdapter = new UploadListAdapter(this, UploadService.uploadList) ;
		uploadAdapter.setDeleteClickListener(this) ;
		// Pages are inflated with no parent, and TabPagerAdapter adds them to the pager when
		// asked.
		View uploadPage = inflater.inflate(R.layout.fragment_upload, null);
		uploadList = (ListView) uploadPage .findViewById(R.id.upload_list) ;
		uploadList.setAdapter(uploadAdapter) ;
		ImageView navUploadBtn = (ImageView) uploadPage.findViewById(R.id.up_img) ;
		navUploadBtn.setOnClickListener(new UploadMenuClickListener(this));
		uploadList.setOnItemClickListener(this) ;
		// The order in pageViews is the page index: upload is 0 and download is 1.
		pageViews.add(uploadPage);
		uploadEmptyLayout = (LinearLayout)uploadPage.findViewById(R.id.empty_layout) ;
		uploadEmptyLayout.setVisibility(View.GONE);
		
		downloadAdapter = new DownloadListAdapter(this, DownloadService.downloadList) ;
		downloadAdapter.setOnDeleteListener(this) ;
		View downloadPage = inflater.inflate(R.layout.fragment_down, null);
		downloadEmptyLayout = (LinearLayout)downloadPage.findViewById(R.id.empty_layout) ;
		downloadEmptyLayout.setVisibility(View.GONE);
		downloadList = (ListView) downloadPage .findViewById(R.id.down_list) ;
		downloadList.setAdapter(downloadAdapter) ;
		downloadList.setOnItemClickListener(this) ;
		pageViews.add(downloadPage);

		viewPager.setAdapter(new TabPagerAdapter(pageViews));

		viewPager.setOnPageChangeListener(new TabPageChangeListener());
		// The branch below selects page 1 only for type 1, and every other value stays on page 0.
		// Moving to page 1 fires onPageSelected, which slides the cursor and recolours the tabs.
		viewPager.setCurrentItem(0);
		if(initialType==0){
			viewPager.setCurrentItem(0);
		}else if(initialType==1){
			viewPager.setCurrentItem(1);
		}else{
			viewPager.setCurrentItem(0);
		}
		// The empty layouts were hidden above; this call shows them for any queue that is already
		// empty.
		updateEmptyViews() ;
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	
	/**
	 * tab页面改变侦听器
	 */
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between the cursor positions of two neighbouring tabs, which is one slot:
		 * cursorWidth plus a margin on each side. For example, a 720 px screen and a 100 px image
		 * give an offset of (360-100)/2 = 130 and a step of 130*2+100 = 360.
		 */
		int tabStep = (cursorOffset * 2) + cursorWidth;
		int tabStepDouble = tabStep * 2;

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;

			switch (arg0) {
			case 0:
				// Tab colours change only on a move from the other tab. TranslateAnimation takes
				// fromX, toX, fromY, toY, so this slides the cursor from one step right back to 0.
				if (currentTab == 1) {
					animation = new TranslateAnimation(tabStep, 0, 0, 0);
					uploadTab.setTextColor(getResources().getColor(R.color.bule_text));
					downloadTab.setTextColor(Color.BLACK);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(tabStepDouble, 0, 0, 0);// left
				}
				break;
			case 1:
				if (currentTab == 0) {
					animation = new TranslateAnimation(0, tabStep, 0, 0);
					uploadTab.setTextColor(Color.BLACK);
					downloadTab.setTextColor(getResources().getColor(R.color.bule_text));
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(tabStepDouble, tabStep, 0, 0);
				}
				break;
			}
			// currentTab is updated only after the switch, because the switch reads the previous
			// tab to pick the start point.
			currentTab = arg0;
			// Fill-after keeps the cursor at its end position once the 300 ms animation ends.
			animation.setFillAfter(true);// true;图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * tab页面点击事件监听器
	 */
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			// Selecting the page goes through onPageSelected, so a tap animates the cursor the
			// same way a swipe does.
			viewPager.setCurrentItem(tabIndex);
		}

	}

	/**
	 * 初始化动画
	 */
	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.cursor);
		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		// The cursor width is taken from the decoded bitmap's width, not from the view's width.
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.bule_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the image within half the screen. For example, a width of 1080 and an image of
		// 200 give (540-200)/2 = 170 px.
		cursorOffset = ((screenW / 2 - cursorWidth)) / 2;
		// The view spans half the screen, and the image is placed inside it by the matrix
		// translation below.
		params.width = screenW / 2;
		cursor.setLayoutParams(params);
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 页卡集合。
	 */
	public class TabPagerAdapter extends PagerAdapter {
		public List<View> views;

		public TabPagerAdapter(List<View> list) {
			views = list;
		}

		/**
		 * 销毁当前page的相邻view
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		/**
		 * 页卡数量
		 */
		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * 初始化position位置的page
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page View itself as its key, so the key matches its page
			// by identity.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	@Override
	public void onMessage(Message msg)
	{
		super.onMessage(msg) ;
		// Message 3 closes this screen and starts MainActivityGroup with CLEAR_TOP. That flag
		// drops any activities above an existing MainActivityGroup in the task.
		switch(msg.what){
			case 3:
				this.finish();
				Intent intent = new Intent();
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            intent.setClass(FileTransferList.this,MainActivityGroup.class);  
	            startActivity(intent);
				break;
		}
	}
	

	 private void startRefreshTimer()
	 {
	 	// The task first runs immediately and then every 500 ms. Each run only posts message 10,
	 	// so views are touched on the handler's thread.
	 	refreshTimer.schedule(new RefreshTimerTask(this),0 , 500);
	 }
	 
	@Override
	protected void onDestroy()
	{
		super.onDestroy() ;
		// Cancelling stops further ticks. Messages already queued on the handler can still be
		// delivered.
		refreshTimer.cancel() ;
		ActivityStack.getInstance().removeActivity(this) ;
	}

	final boolean isUploadEmpty()
	{
		// True only when the screen was opened with type 0 and the upload queue has no rows, and
		// RefreshHandler then finishes the screen. Opened on the download page or with no type,
		// the screen stays open when uploads are done.
		return initialType==0 && UploadService.uploadList.size()==0 ;
	}

	@Override
	public void onDeleteClick(int itemIndex) 
	{
		// The bounds check skips an index that is no longer inside the queue, as can happen when
		// the queue shrinks between a redraw and the click.
		if(UploadService.uploadList.size()>itemIndex)
		{
			// The prompt names the file from the row's "file" entry, which is cast to
			// java.io.File.
			showConfirmDialog("是否取消上传"+((File)UploadService.uploadList.get(itemIndex).get("file")).getName()+"？",itemIndex,0) ;
		}
	}

	/**
	 * type 0 removes from the upload queue, 1 from the download queue; the row at the index is
	 * captured now and removed only when OK is pressed.
	 */
	private void showConfirmDialog(String text,int index,int type)
	{
		LoadingDialog dialog = new LoadingDialog(FileTransferList.this) ;
		dialog.setContentText(text) ;
		dialog.setOkText("确定") ;
		dialog.setCancelText("取消") ;
		dialog.setOkListener(new RemoveItemListener(this, type, index, dialog)) ;
		dialog.setCancelListener(new DismissDialogListener(this, dialog));
		dialog.showPopup();
	}
	
	@Override
	public void onDownloadDeleteClick(int itemIndex) 
	{
		if(DownloadService.downloadList.size()>itemIndex)
		{
			// Download rows show their "filename" entry in the prompt, and type 1 selects the
			// download queue.
			showConfirmDialog("是否移除"+DownloadService.downloadList.get(itemIndex).get("filename")+"？",itemIndex,1) ;
		}
	}

	final void updateEmptyViews()
	{
		// Each page shows either its list or its empty layout, never both. RefreshHandler calls
		// this on every tick.
		if(UploadService.uploadList.size()==0){
			this.uploadEmptyLayout.setVisibility(View.VISIBLE);
			this.uploadList.setVisibility(View.GONE);
		}else{
			this.uploadEmptyLayout.setVisibility(View.GONE);
			this.uploadList.setVisibility(View.VISIBLE);
		}
		if(DownloadService.downloadList.size()==0){
			this.downloadEmptyLayout.setVisibility(View.VISIBLE);
			this.downloadList.setVisibility(View.GONE);
		}else{
			this.downloadEmptyLayout.setVisibility(View.GONE);
			this.downloadList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Both lists share this listener, so comparing the adapter tells which page was tapped.
		// Taps on upload rows do nothing.
		if(parent.getAdapter()==uploadAdapter) {
			
		}else if(parent.getAdapter()==downloadAdapter) {
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getAdapter().getItem(position) ;
			// 2: 下载已完成
			if(((Integer)item.get("status")).intValue()==2) {
				String filename = (String)item.get("filename") ;
				PreviewDialog.getInstance(this).openLocalFile(filename) ;
			}
		}
	}
	
	@Override
	public void finish()
	{
		super.finish() ;
		// The transition is set after super.finish(), so the same zoom animation used on opening
		// also plays on closing.
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	@Override
	public void onUploadTypeSelected(int type) 
	{
		Intent intent = new Intent() ;
		// Every target starts at the root folder with fid "0" and is told it came from
		// FileTransferList.
		intent.putExtra("folder_name", "千军万马") ;
		intent.putExtra("fid", "0") ;
		intent.putExtra("from", "FileTransferList") ;
		// Types 1, 2 and 3 all open UploadFileSelector, passing filter types 2, 4 and 3
		// respectively. Type 0 opens the picture folders and type 4 opens the file explorer.
		switch(type) 
		{
			case 0:
			{
				intent.setClass(this, UploadPictureFolder.class) ;
				break ;
			}
			case 1:
			{
				intent.setClass(this, UploadFileSelector.class) ;
				intent.putExtra("type", 2) ;
				break ;
			}
			case 2:
			{
				intent.setClass(this, UploadFileSelector.class) ;
				intent.putExtra("type", 4) ;
				break ;
			}
			case 3:
			{
				intent.setClass(this, UploadFileSelector.class) ;
				intent.putExtra("type", 3) ;
				break ;
			}
			case 4:
			{
				intent.setClass(this, FileExplorer.class) ;
				break ;
			}
			// Type 5 returns without starting any activity.
			case 5: return ;
		}
		startActivity(intent) ;
	}
}
