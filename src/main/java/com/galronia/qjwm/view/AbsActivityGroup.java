/*
 * Hosts a bottom tab bar whose pages are child activities, started through the
 * LocalActivityManager and drawn inside one container. Subclasses supply the layout, tab view ids,
 * icons, labels and root activity classes. onCreate reads the launch extras, then initTabs fills
 * the per-tab maps, then initViews builds the buttons and shows the first tab; initViews depends
 * on that order. Each tab remembers the class it last showed, and a tab switch restores it. The
 * bottom area also swaps between the tab bar and a hidden file toolbar, using slide animations
 * tracked in panelState.
 */
package com.galronia.qjwm.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galronia.qjwm.R;
import com.galronia.qjwm.view.widget.FileToolBar;
import com.galronia.qjwm.view.widget.LittleRedButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own AnimationListener, but it is registered only on the hide animations, so
 * onAnimationEnd can finish a bar swap.
 */
abstract public class AbsActivityGroup extends ActivityGroup implements AnimationListener{

	/**
	 * 当前ActivityGroup的实例
	 */
	public static AbsActivityGroup currentGroup;
	
	/**
	 * Receives the decor view of the embedded page being shown; every show call empties it first,
	 * so it holds one page at a time.
	 */
	private LinearLayout activityContainer;
	/**
	 * 底部导航条
	 */
	private LinearLayout radioGroup;
	
	/**
	 * Root layout that the file toolbar is appended to at runtime.
	 */
	private LinearLayout rootContainer;
	/**
	 * 导航条按钮
	 */
	ImageView tabButtons[];
	/**
	 * 要切换到的Activity对应的intent
	 */
	protected Intent switchIntent= new Intent();
	boolean switched=true;
	
	/**
	 * Tab id whose page was on screen before the current switch; it is the key under which the
	 * left page's class is recorded, and it is then set to the new tab.
	 */
	int selectedId;
	/**
	 * 当前选中的tab的id
	 */
	int currentId;
	/**
	 * 存放导航条上的按钮Ids
	 */
	private int tabIds[];
	private int tabIcons[];
	private String tabLabels[];
	/**
	 * 记录tabId和对应的ActivityClass
	 */
	Map<Integer, Class<? extends Activity>> tabActivities=new HashMap<Integer, Class<? extends Activity>>();
	/**
	 * 记录每个TabActivity上一次启动的activity
	 */
	public Map<Integer, Class<? extends Activity>> lastActivityClasses=new HashMap<Integer, Class<? extends Activity>>();
	
	protected Intent intent;
	private FileToolBar bottomPanel;
	private ImageView moreButton;
	private LittleRedButton badgeView;
	/**
	 * Read from the isvisitor extra and true when the extra is absent; initViews highlights the
	 * first tab only when it is true.
	 */
	private boolean isVisitor;

	/**
	 * 存放关于分享的文件地址
	 */
	public String picPath = null;
	public String activityType = null;
	public String param = null;
	public String update = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		intent = getIntent();
		isVisitor = intent.getBooleanExtra("isvisitor", true);
		// Publishes the newest group so other classes can reach it statically; a later group
		// replaces it.
		currentGroup=this;
		/**
		 * 判断是否为分享中或其它需要跳转界面来的Activity
		 */
		picPath = intent.getStringExtra("picPath");
		activityType = intent.getStringExtra("activityType");
		param = intent.getStringExtra("param");
		// initTabs must run before initViews, which sizes tabButtons from tabIds.
		initTabs();
		initViews();
	}
	
	/**
	 * 为tabId和activityClass做关联，应在调用其他方法之前调用
	 */
	protected void initTabs(){
		tabIds=getTabIds();
		// The first id is the default selection, so an empty getTabIds() result throws here.
		currentId=tabIds[0];
		tabIcons=getTabIcons();
		tabLabels=getTabLabels();
		// getTabActivities() must be at least as long as tabIds. Both maps start with each tab's
		// root class; lastActivityClasses is then overwritten on switches, while tabActivities
		// keeps the roots.
		for(int i=0;i<tabIds.length;i++){
			tabActivities.put(tabIds[i], getTabActivities()[i]);
			lastActivityClasses.put(tabIds[i], getTabActivities()[i]);
		}
	}
	/**
	 * 初始化界面组件
	 */
	protected void initViews(){
		activityContainer=(LinearLayout)findViewById(R.id.activity_group_container);
		radioGroup=(LinearLayout) findViewById(R.id.activity_group_radioGroup);
		
		rootContainer = (LinearLayout)findViewById(R.id.container);
		tabButtons=new ImageView[tabIds.length];
		
		bottomPanel = new FileToolBar(this);
		rootContainer.addView(bottomPanel);
		// The file toolbar sits in the root layout but stays hidden until showToolBar shows
		// it.
		bottomPanel.setVisibility(View.GONE);
		
		badgeView=(LittleRedButton) findViewById(R.id.littleRedButton1);
		moreButton=(ImageView)findViewById(R.id.activity_group_radioButton4);
		moreButton.setOnClickListener(new GroupMenuClickListener(this));
		
		for(int i=0;i<tabButtons.length;i++){
			tabButtons[i]=(ImageView)findViewById(tabIds[i]);
			// A null icon array leaves the layout's own images; a non-null one must be at least as
			// long as tabIds.
			if(tabIcons!=null){
				Drawable drawable=getResources().getDrawable(tabIcons[i]);
				tabButtons[i].setImageDrawable(drawable);
			}
			
			tabButtons[i].setOnClickListener(new TabClickListener(this));
		}
		if (isVisitor) {
			highlightTab(0);
		}
		// currentId already holds tabIds[0] from initTabs, so the first page shown is tab 0's root
		// class whether or not the user is a visitor.
		selectedId=getCurrentId();
		
		prepareTabIntent(selectedId);	
		showActivity(switchIntent);
	}

	/**
	 * index is a position in tabButtons, not a view id. The current tab's page is shown again first
	 * so that getCurrentActivity() returns the page being left. Its class is recorded, then the
	 * target tab's last page is shown.
	 */
	public void switchTab(int index) {
		switchIntent.setClass(this,getCurrentActivity().getClass());
		showActivitySingleTop(switchIntent);
		// Changing currentId before the next show gives the target page its own per-tab key;
		// highlightTab sets the same value again.
		currentId = tabButtons[index].getId();
		highlightTab(index);
		// selectedId still names the tab being left here, so the page just redisplayed is stored
		// as that tab's last page.
		lastActivityClasses.put(selectedId, getCurrentActivity().getClass());

		prepareTabIntent(currentId);

		showActivitySingleTop(switchIntent);
		selectedId=currentId;
		switched=true;
	}
	
	/**
	 * 准备跳转上下文
	 * @param tabId
	 */
	protected void prepareTabIntent(int tabId){
		// Uses the tab's root class until a switch has recorded another page for that tab.
		switchIntent.setClass(this,lastActivityClasses.get(tabId));
	}
	
	/**
	 * 在本窗口中显示新的activity
	 * @param intent
	 */
	public void showActivity(Intent intent){
		// The embedded id is the short class name joined with the current tab id, so the same
		// class opened from two tabs runs as two separate instances. CLEAR_TOP makes the manager
		// replace a running instance with a fresh one. addFlags changes the passed intent itself,
		// so the flags stay on a reused intent such as switchIntent.
		activityContainer.removeAllViews();
		activityContainer.addView(getLocalActivityManager().startActivity(
				intent.getComponent().getShortClassName()+""+getCurrentId(),
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)  
				).getDecorView());
	}
	
	public void startSubActivity(AbsSubActivity absSubActivity, Intent intent, int requestCode) {
		// The request code travels as an extra. The started page must be an AbsSubActivity,
		// because it is cast right afterwards to receive the calling page as its caller.
		intent.putExtra("requestCode", requestCode);
		activityContainer.removeAllViews();
		activityContainer.addView(getLocalActivityManager().startActivity(
				intent.getComponent().getShortClassName()+""+getCurrentId(),
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)  
				).getDecorView());
		((AbsSubActivity) getCurrentActivity()).setCaller(absSubActivity);
	}
	
	public void showActivitySingleTop(Intent intent){
		// SINGLE_TOP keeps a running instance under the same key and hands it the intent instead
		// of recreating it, so the page keeps its state.
		activityContainer.removeAllViews();
		activityContainer.addView(
				getLocalActivityManager().startActivity(
						intent.getComponent().getShortClassName()+""+getCurrentId(),
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) 
				).getDecorView()
		);
	}

	public void showActivityMode(Intent intent, boolean mode) {
		activityContainer.removeAllViews();
		// false reuses a running instance, as showActivitySingleTop does; true restarts it, as
		// showActivity does.
		if (mode == false) {
			activityContainer.addView(getLocalActivityManager().startActivity(
					intent.getComponent().getShortClassName() + ""
							+ getCurrentId(),
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
		} else {
			activityContainer.addView(getLocalActivityManager().startActivity(
					intent.getComponent().getShortClassName() + ""
							+ getCurrentId(),
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
		}

	}
	
	/**
	 * 
	 * @return 当前选中的按钮的id,值为R.id.xxx
	 */
	public int getCurrentId() {
		return currentId;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back presses go to the embedded page's goBack and are consumed, so back never closes the
		// group itself. The current page must be an AbsSubActivity or the cast fails.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			((AbsSubActivity) getCurrentActivity()).goBack();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Subclass hooks read once during onCreate; the arrays are matched to each other by index.
	 */
	protected abstract int getLayoutId();
	protected abstract int[] getTabIds();
	protected abstract int[] getTabIcons();
	protected abstract String[] getTabLabels();
	public abstract Class<? extends Activity>[] getTabActivities();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Every button loses its background, then only the chosen one gets the selected drawable.
	 * currentId is also set here, and both tab switch paths rely on that.
	 */
	final void highlightTab(int index){
		for(int i=0;i<tabButtons.length;i++){
			tabButtons[i].setBackgroundColor(Color.TRANSPARENT);
		}
		
		tabButtons[index].setBackgroundResource(R.drawable.ba_bg_select);
		currentId = tabButtons[index].getId();
		
	}
	
	public void updateBadge(int num){
		badgeView.setNumber(num);
	}
	
	public void showToolBar() {
		// REGIONSTATE means a hide animation is running, and a call during it shows the toolbar at
		// once without waiting. Otherwise the tab bar slides out and onAnimationEnd brings the
		// toolbar in: starting from RADIOGROUPSTATE, the state becomes 3 now and 1 when the
		// animation ends.
		if (panelState == REGIONSTATE) {
			radioGroup.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.show_from_bottom);
			bottomPanel.setVisibility(View.VISIBLE);
			bottomPanel.startAnimation(animation);
			panelState = TOOLBARSTATE;
		} else {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.hide_from_bottom);
			// Only this hide animation gets the listener; the show animations finish without a
			// callback.
			animation.setAnimationListener(this);
			radioGroup.startAnimation(animation);
			panelState = REGIONSTATE;
		}
	}
	
	public void hideToolBar() {
		// Mirrors showToolBar. During a transition the tab bar is restored at once; otherwise the
		// toolbar slides out first and onAnimationEnd shows the bar.
		if (panelState == REGIONSTATE) {
			bottomPanel.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.show_from_bottom);
			radioGroup.setVisibility(View.VISIBLE);
			radioGroup.startAnimation(animation);
			panelState = RADIOGROUPSTATE;
		} else {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.hide_from_bottom);
			animation.setAnimationListener(this);
			bottomPanel.startAnimation(animation);
			panelState = REGIONSTATE;
		}
	}
	
	public FileToolBar getToolBar() {
		return bottomPanel;
	}

	/**
	 * Starts as RADIOGROUPSTATE because after initViews the tab bar is visible and the toolbar is
	 * GONE.
	 */
	private int panelState = RADIOGROUPSTATE;
	static final int TOOLBARSTATE = 1;
	static final int RADIOGROUPSTATE = 0;
	static final int REGIONSTATE = 3;
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The ended animation is matched to the view it runs on to decide which swap to complete;
		// each branch hides that view and slides the other one in.
		if (animation == radioGroup.getAnimation()) {
			radioGroup.setVisibility(View.GONE);
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.show_from_bottom);
			bottomPanel.setVisibility(View.VISIBLE);
			bottomPanel.startAnimation(anim);
			panelState = TOOLBARSTATE;

		} else if (animation == bottomPanel.getAnimation()) {
			bottomPanel.setVisibility(View.GONE);
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.show_from_bottom);
			radioGroup.setVisibility(View.VISIBLE);
			radioGroup.startAnimation(anim);
			panelState = RADIOGROUPSTATE;

		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
