/*
 * Shows a referrer list and a history record list on two ViewPager pages, each an RTPullListView
 * with a footer "more" button, plus a total count and total money summary. ReferrerRequest is
 * built with handler, and handleMessage treats what 3 as the referrer reply and 4 as the history
 * reply. It clears the matching rows unless a load-more is pending, then a bind method appends the
 * JSON rows and refreshes the totals. Page counters, loading flags and the request are
 * package-visible so the listener classes can change them before requesting.
 */
package com.galronia.qjwm.view.activity.referrer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.ReferrerListAdapter;
import com.galronia.qjwm.adapter.ReferrerRecordAdapter;
import com.galronia.qjwm.request.ReferrerRequest;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.widget.NavTitle;
import com.galronia.qjwm.view.widget.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下线信息页类
 */
public class ReferrerList extends BaseActivity {
    private NavTitle navTitle;
    private ViewPager viewPager;  //页卡内容
    private List<View> pageViews; // Tab页面列表
    private TextView totalReferrerText;  //总下线数
    private TextView totalDeductText;  //下线总金额

    /**
     * Created in initViewPager with handler; package-visible so the load-more and refresh
     * listeners can send requests through it.
     */
    ReferrerRequest referrerRequest; //下线信息请求类

    private ImageView cursor;// 动画图片
    private TextView friendTab, recordTab; //页卡标题
    /**
     * Left margin, in pixels, that centres the cursor bitmap inside half the screen width; set by
     * initCursor.
     */
    private int cursorOffset = 0;// 动画图片偏移量

    private TextView moreReferrerButton, moreRecordButton;
    private RTPullListView referrerListView, recordListView;
    private View referrerFooter, recordFooter;

    private ReferrerListAdapter referrerAdapter;
    private ReferrerRecordAdapter recordAdapter;
    private JSONArray result;
    /**
     * Row maps shown by the two adapters; handleMessage clears them on a fresh load and the bind
     * methods append to them.
     */
    private ArrayList<HashMap<String, Object>> referrerItems, recordItems;

    private int cursorWidth;
    /**
     * Page index before the latest onPageSelected call; it decides where the cursor animation
     * starts.
     */
    private int currentPage = 0;
    /**
     * Both totals are overwritten by whichever reply, list or history, arrives last.
     */
    private String totalCount = null; //总下线数
    private String totalMoney = null;//提成总额
    //分页
    int referrerPage = 1;  //下线列表
    /**
     * Both page numbers start at 1; load-more listeners increment them before requesting and
     * refresh listeners reset them to 1.
     */
    int recordPage = 1;  //操作记录

    /**
     * When true, the next reply appends rows instead of replacing them; load-more sets it and only
     * pull-to-refresh clears it.
     */
    Boolean loadingMoreReferrer = false;
    Boolean loadingMoreRecord = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referrer_referrerlist);
        // Registered with ActivityStack while alive; onDestroy removes it again.
        ActivityStack.getInstance().addActivity(this);
        navTitle = (NavTitle) findViewById(R.id.navTitle1);
        navTitle.setOnNavBackClickListener(new NavBackClickListener(this));
        // initCursor must run before initViewPager, because the PageChangeListener built there
        // reads cursorOffset and cursorWidth in its field initializers.
        initCursor();
        initTabs();
        initSummaryViews();
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 初始化下线数、总提成
     */
    private void initSummaryViews() {
        totalReferrerText = (TextView) findViewById(R.id.total_referrer);
        totalDeductText = (TextView) findViewById(R.id.total_deduct);
    }

    /**
     * 初始化页卡切换按钮
     */
    private void initTabs() {
        friendTab = (TextView) findViewById(R.id.btn_friend);
        recordTab = (TextView) findViewById(R.id.btn_record);
        // Indices match the order pages are added in initViewPager: 0 is the referrer list, 1 the
        // records.
        friendTab.setOnClickListener(new TabClickListener(0));
        recordTab.setOnClickListener(new TabClickListener(1));
    }

    public class TabClickListener implements View.OnClickListener{
        private int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            // ViewPager calls onPageSelected only when the index changes, so tapping the tab
            // already shown requests nothing.
            viewPager.setCurrentItem(tabIndex);
        }
    }


    /**
     * 初始化页卡内容
     */
    private void initViewPager() {
        //设置页卡内容
        viewPager = (ViewPager) findViewById(R.id.vpager);
        pageViews = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        View tab1 = inflater.inflate(R.layout.fragment_referrer, null);
        referrerListView = (RTPullListView) tab1.findViewById(R.id.referrer_list);

        //第一页初始化adapter
        referrerRequest = new ReferrerRequest(handler);
        referrerItems = new ArrayList<HashMap<String, Object>>();
        referrerAdapter = new ReferrerListAdapter(this, referrerItems);
        // Hidden until a bind call leaves at least one row in the list.
        referrerListView.setVisibility(View.GONE);
        // Each list gets its own footer instance, since a view can have only one parent.
        referrerFooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.referrerlist_foot, null, false);
        referrerListView.addFooterView(referrerFooter);
        referrerListView.setAdapter(referrerAdapter);
        moreReferrerButton = (TextView) referrerFooter.findViewById(R.id.more);
        moreReferrerButton.setOnClickListener(new LoadMoreReferrerListener(this));
        // Shown only after a reply returns exactly 10 rows.
        moreReferrerButton.setVisibility(View.GONE);
        // Pull-to-refresh resets the referrer page to 1 and replaces the list.
        referrerListView.setonRefreshListener(new RefreshReferrerListener(this));
        pageViews.add(tab1);

        View tab2 = inflater.inflate(R.layout.fragment_record, null);
        recordListView = (RTPullListView) tab2.findViewById(R.id.record_list);

        //第二页
        recordItems = new ArrayList<HashMap<String, Object>>();
        recordAdapter = new ReferrerRecordAdapter(this, recordItems);
        recordFooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.referrerlist_foot, null, false);
        recordListView.addFooterView(recordFooter);
        recordListView.setAdapter(recordAdapter);
        moreRecordButton = (TextView) recordFooter.findViewById(R.id.more);
        moreRecordButton.setOnClickListener(new LoadMoreRecordListener(this));
        moreRecordButton.setVisibility(View.GONE);
        recordListView.setVisibility(View.GONE);
        recordListView.setonRefreshListener(new RefreshRecordListener(this));
        pageViews.add(tab2);


        //适配器，页卡跟随手指滑动
        viewPager.setAdapter(new PagerTabAdapter(pageViews));
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(0);


        //按当前页卡请求第一页数据
        if (viewPager.getCurrentItem() == 0) {
            // Page 0 is current right after setCurrentItem(0), so this sends the first request,
            // referrer page 1.
            referrerRequest.fetchReferrerList(String.valueOf(referrerPage));
        } else {
            referrerRequest.fetchReferrerHistory(String.valueOf(recordPage));
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Cursor travel from tab 1 to tab 2 in pixels; with a 1080-pixel screen and 200-pixel
         * bitmap, offset 170 gives 170 * 2 + 200 = 540, half the screen.
         */
        int first = cursorOffset * 2 + cursorWidth;// 页卡1 -> 页卡2 偏移量
        int second = first * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    // Returning from the records page: request the referrer list at the current
                    // referrerPage, slide the cursor back from first to 0, and highlight the
                    // referrer tab.
                    if (currentPage == 1) {
                        referrerRequest.fetchReferrerList(
                                String.valueOf(referrerPage));
                        animation = new TranslateAnimation(first, 0, 0, 0);
                        friendTab.setTextColor(getResources().getColor(R.color.bule_text));
                        recordTab.setTextColor(Color.BLACK);
                    } else if (currentPage == 2) {
                        animation = new TranslateAnimation(second, 0, 0, 0);
                    }
                    break;
                case 1:
                    // Leaving the referrer page: request history at the current recordPage, slide
                    // the cursor out to first, and highlight the records tab.
                    if (currentPage == 0) {
                        referrerRequest.fetchReferrerHistory(String.valueOf(recordPage));
                        animation = new TranslateAnimation(0, first, 0, 0);
                        friendTab.setTextColor(Color.BLACK);
                        recordTab.setTextColor(getResources().getColor(R.color.bule_text));
                    } else if (currentPage == 2) {
                        animation = new TranslateAnimation(second, first, 0, 0);
                    }
                    break;
            }
            // Stored before animating so the next selection knows which tab the cursor sits under.
            currentPage = position;
            // Fill-after keeps the cursor drawn at the end position, since the animation does not
            // move the view's layout.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
    }

    /**
     * 初始化动画
     */
    private void initCursor() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // 2.得到ImageView布局参数
        ViewGroup.LayoutParams lp = cursor.getLayoutParams();
        // 3.得到BitMap的宽度
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bule_line);
        // Bitmap width in pixels as decoded for the device density.
        cursorWidth = bitmap.getWidth();
        // 4.得到屏幕的宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenW = metrics.widthPixels;
        // 5.计算偏移量
        cursorOffset = (screenW / 2 - cursorWidth) / 2;
        // 6.设置布局参数的宽度
        lp.width = screenW / 2;
        // 7.设置ImageView布局参数
        cursor.setLayoutParams(lp);
        // 8.设置偏移量
        Matrix matrix = new Matrix();
        // Shifts the bitmap right by cursorOffset inside the ImageView; with a 720-pixel screen
        // and 120-pixel bitmap the offset is (360 - 120) / 2 = 120, centring it in the 360-pixel
        // view.
        matrix.postTranslate(cursorOffset, 0);
        // 9.为ImageView设置Matrix
        cursor.setImageMatrix(matrix);
    }


    @Override
    public void handleMessage(Message msg) {
        // Every message reaches the base class first; only what 3 (referrer list) and 4 (records)
        // are handled here.
        super.handleMessage(msg);
        JSONObject data;
        switch (msg.what) {
            case 3: //下线列表返回
                referrerListView.showUpdatingTime();
                // With the flag false the reply replaces the rows; the flag stays true after a
                // load-more until a pull-to-refresh, so replies keep appending meanwhile.
                if (!loadingMoreReferrer) {
                    referrerItems.clear();
                }
                // The cast throws ClassCastException if obj is not a JSONObject.
                data = (JSONObject) msg.obj; //服务器返回的数据
                bindReferrerData(data);
                break;

            case 4: //操作记录返回
                recordListView.showUpdatingTime();
                if (!loadingMoreRecord) {
                    recordItems.clear();
                }
                data = (JSONObject) msg.obj; //服务器返回的数据
                bindRecordData(data);
                break;
        }
    }

    /**
     * The summary and the rows are parsed in separate try blocks, so missing totals don't stop the
     * rows from binding.
     */
    private void bindReferrerData(JSONObject data) {
        try {
            totalCount = data.get("totalcount").toString();
            totalMoney = data.get("totalmoney").toString();
            totalReferrerText.setText("总下线人数：" + totalCount + "人");
            totalDeductText.setText("总提成收入：￥" + totalMoney);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            result = data.getJSONArray("result");
            // Exactly 10 rows is taken as a full page with possibly more to come; 7 rows, or 11,
            // hides the button.
            if (result.length() == 10) {
                moreReferrerButton.setVisibility(View.VISIBLE);
            } else {
                moreReferrerButton.setVisibility(View.GONE);
            }
            // If a row lacks a key, getString throws: rows added before it stay, but
            // notifyDataSetChanged for this reply is skipped.
            for (int i = 0; i < result.length(); i++) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("uid", result.getJSONObject(i).getString("uid"));
                map.put("username", result.getJSONObject(i).getString("username"));
                map.put("nowmoney", result.getJSONObject(i).getString("nowmoney"));
                map.put("money", result.getJSONObject(i).getString("money"));
                map.put("date", result.getJSONObject(i).getString("date"));
                referrerItems.add(map);
            }
            referrerAdapter.notifyDataSetChanged();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Visibility follows the accumulated list, so an empty load-more reply leaves earlier rows
        // visible.
        if (referrerItems.size() == 0) {
            referrerListView.setVisibility(View.GONE);
        } else {
            referrerListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same flow as bindReferrerData but for the records list; it also rewrites the same two
     * summary totals.
     */
    private void bindRecordData(JSONObject data) {
        try {
            totalCount = data.get("totalcount").toString();
            totalMoney = data.get("totalmoney").toString();
            totalReferrerText.setText("总下线人数：" + totalCount + "人");
            totalDeductText.setText("总提成收入：￥" + totalMoney);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            result = data.getJSONArray("result");
            System.out.println("----------------------->" + result.length());
            if (result.length() == 10) {
                moreRecordButton.setVisibility(View.VISIBLE);
            } else {
                moreRecordButton.setVisibility(View.GONE);
            }
            for (int i = 0; i < result.length(); i++) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("uid", result.getJSONObject(i).getString("uid"));
                // The record's lineusername is stored under the username key, as in the referrer
                // rows.
                map.put("username", result.getJSONObject(i).getString("lineusername"));
                map.put("money", result.getJSONObject(i).getString("money"));
                map.put("date", result.getJSONObject(i).getString("date"));
                recordItems.add(map);
            }
            recordAdapter.notifyDataSetChanged();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (recordItems.size() == 0) {
            recordListView.setVisibility(View.GONE);
        } else {
            recordListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 定义适配器
     */
    public class PagerTabAdapter extends PagerAdapter {
        /**
         * Holds the same list instance the activity built, with both prebuilt page views.
         */
        public List<View> pages = null;

        public PagerTabAdapter(List<View> pages) {
            this.pages = pages;
        }

        /**
         * Removes the view but keeps it in pages, so instantiateItem later re-adds the same
         * instance.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * Adds the prebuilt view at child index 0 and returns the view itself as the page key,
         * which isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }


}
