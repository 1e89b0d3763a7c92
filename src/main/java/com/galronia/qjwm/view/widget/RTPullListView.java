/*
 * Adds pull-to-refresh to a ListView. A header row is inflated, measured and kept hidden by a top
 * padding of minus its height. While the header row is first on screen, onTouchEvent turns finger
 * travel into header padding and moves a state field between DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING, and updateHeaderByState redraws the header for each state.
 * Releasing in RELEASE_TO_REFRESH calls the OnRefreshListener, and the header stays open until
 * showUpdatingTime sets DONE and stamps the time. Dragging is ignored until setonRefreshListener
 * has been called.
 */
package com.galronia.qjwm.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galronia.qjwm.R;

import java.util.Date;

public class RTPullListView extends ListView implements AbsListView.OnScrollListener{
	//定义下拉刷新头部的状态
    private final static int RELEASE_TO_REFRESH = 0;
    private final static int PULL_TO_REFRESH = 1;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;
    private final static int LOADING = 4;

    //布局加载器
    private LayoutInflater mInflater;

    //listview的头部，用来实现下拉刷新的功能
    private LinearLayout headView;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    
    //header的旋转动画，控制箭头的方向
    private RotateAnimation rotateUp, rotateDown;

    /**
     * Set once the gesture's start y is stored in startY and cleared on up or cancel, so each
     * gesture measures from its own start.
     */
    private boolean isRecord;//是否记录垂直位置
    /**
     * Set on reaching RELEASE_TO_REFRESH, so that a later drop to PULL_TO_REFRESH plays the
     * arrow's reverse turn once.
     */
    private boolean isBack;//是否从松开刷新状态返回
    private boolean isRefreshable;//可否刷新
    /**
     * When false, onScroll moves position 0 (the header) back to the top as soon as position 1
     * becomes the first visible row. It is cleared when a pull is pushed back past its start, and
     * set again on the next down at the top.
     */
    private boolean isScrollToTop;//是否滚动到顶部

    /**
     * Measured header height in pixels; both the hidden padding and the release threshold are
     * derived from it.
     */
    private int headContentHeight;
    private int startY;
    /**
     * Set from onScroll. The header is position 0, so a value of 0 means the header row is first
     * on screen.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int lastVisibleItem;
    private int state;
    
    private OnRefreshListener onRefreshListener;
    
    public RTPullListView(Context context) {
        super(context);
         initView(context);
    }

    public RTPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    /**
     * 初始化
     * @param context
     */
	private void initView(Context context) {
    	//通过LayoutInflater获取xml布局文件
        mInflater = LayoutInflater.from(context);
        //找到完整布局的ID
        headView = (LinearLayout) mInflater.inflate(R.layout.pulllist_head, null);
        //找到箭头的ID图片
        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		
        //找到旋转的控件ID
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headView .findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headView .findViewById(R.id.head_lastUpdatedTextView);
        //将布局文件的高和宽传到测量方法，得到头部的高和宽
        measureHeader(headView);
        //得到控件头部的高度
        headContentHeight = headView.getMeasuredHeight();
        //获取头部偏移值，为了直观设置-1
        headView.setPadding(0, -1 * headContentHeight, 0, 0);
        headView.invalidate();
        // Added as non-selectable with no data, so the header is always list position 0.
        addHeaderView(headView, null, false);
        setOnScrollListener(this);
        //向下箭头的旋转动画定义
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // rotateUp turns the arrow from 0 to -180 degrees about its centre in 250 ms, and
        // rotateDown turns it back in 200 ms; fill-after keeps the end angle.
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);//动画内容保持结束状态
        //向上箭头的旋转动画定义
        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());//可以看作是线性插值器，物体按照一定的速率改变
        rotateDown.setDuration(200);//that's 200 miliseconds
        rotateDown.setFillAfter(true);
        state = DONE;//等于3，头都看不见
        isRefreshable = false;//不能刷新
        isScrollToTop = true;//是否滚动到了顶部
   }

    /**
     * @param view组件
     * 测量头布局
     */
    private void measureHeader(View view) {
    	// Measuring before the header is attached gives its natural height. The width spec comes
    	// from lp.width with a zero parent size. The height spec is EXACTLY lp.height when that is
    	// positive, otherwise UNSPECIFIED, so WRAP_CONTENT yields the height of the content.
    	ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view inflated with a null root has no layout params, so MATCH_PARENT by WRAP_CONTENT
        // is assumed.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //宽的构造
        int measureSpec = ViewGroup.getChildMeasureSpec(0,0, lp.width);
        //控件的高
        int h = lp.height;
        view.measure(measureSpec,
                    h > 0? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                     :MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
    
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        this.visibleItemCount = visibleItemCount;
        if (this.firstVisibleItem == 1 && !isScrollToTop) {
            setSelection(0);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 接受用户手指操作，并且根据不同的操作做出相应
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a listener is set, every event goes straight to ListView.
        if (isRefreshable) {
             switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    	//如果第一次进入listview，并且显示的是顶部，且没有从下拉状态跳过来的
                        if(firstVisibleItem == 0 && !isRecord) {
                            isRecord = true;
                            isScrollToTop = true;
                            startY = (int) event.getY();
                        }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                	//如果不是正在刷新或正在加载
                    	if(state != REFRESHING && state != LOADING) {
                        	//如果从松开手指的上一个状态过来
                            if(state == PULL_TO_REFRESH) {
                                state = DONE;//恢复原状态
                                updateHeaderByState();
                            }
                            //如果下拉直接拉到松手那个状态，而不回缩
                            if(state == RELEASE_TO_REFRESH) {
                            	//正在刷新
                                 state = REFRESHING;
                                 // The header switches to the progress view with zero padding
                                 // before onRefresh is called.
                                 updateHeaderByState();
                                 notifyRefresh();
                            }
                    	}
                    isRecord = false;
                    isBack = false;
                     break;
                case MotionEvent.ACTION_MOVE:
                       int currentY = (int) event.getY();
                       //首次进入listview并且不是松手动作
                       if (!isRecord && firstVisibleItem == 0) {
                           // If the down came while the list was scrolled, the start is taken at
                           // the first move where the header row is first, so travel counts from
                           // there.
                           isRecord = true;
                           startY = currentY;
                       }
                       //如果不是正在刷新并且是第一次进入并且不是松手动作
                       if (state != REFRESHING && isRecord && state != LOADING) {
                    	   //如果是松开状态
                           if (state == RELEASE_TO_REFRESH) {
                               setSelection(0);
                               //往上推了推，然后没有返回刷新状态，去改变状态的
                               if (((currentY - startY) / 3 < headContentHeight)
                                          && (currentY - startY) > 0) {
                                     // Travel is divided by 3 and compared with the header height.
                                     // With a 60 px header, 240 px of travel gives 80 and stays
                                     // armed, while moving back to 150 px gives 50 and drops to
                                     // PULL_TO_REFRESH.
                                     state = PULL_TO_REFRESH;
                                     updateHeaderByState();
                               } else if (currentY - startY <= 0) {
                                    state = DONE;
                                    updateHeaderByState();
                               }
                           }
                         //如果是下拉刷新状态
                           if (state == PULL_TO_REFRESH) {
                                setSelection(0);
                                //如果状态转化成松开刷新状态了
                                if (((currentY - startY) / 3 >= headContentHeight)) {
                                     // Travel of three header heights arms the refresh, and isBack
                                     // makes a later retreat play the reverse arrow turn.
                                     state = RELEASE_TO_REFRESH;
                                     isBack = true;
                                     updateHeaderByState();
                                } else if (currentY - startY <= 0) {
                                    state = DONE;
                                    updateHeaderByState();
                                    isScrollToTop = false;
                                }
                           }

                          // The blocks run one after another on the same event, so a state set by
                          // one block is judged again by the next. From DONE, any downward travel
                          // starts a new pull.
                          if(state == DONE) {
                                if (currentY - startY > 0) {
                                    state = PULL_TO_REFRESH;
                                     updateHeaderByState();
                                }
                          }

                         if (state == PULL_TO_REFRESH) {
                               // Padding rises from minus the height by a third of the travel.
                               // With a 60 px header, 90 px of travel gives -30, which shows half
                               // the header.
                               headView.setPadding(0, -1 * headContentHeight + (currentY - startY) / 3, 0, 0);
                          }

                         if (state == RELEASE_TO_REFRESH) {
                              // Past the threshold the padding turns positive and the header sits
                              // lower than its natural spot. For example, 240 px of travel with a
                              // 60 px header gives 20.
                              headView.setPadding(0, (currentY - startY) / 3 - headContentHeight, 0, 0);
                          }
                       }
                      break;
             }
         }

        // Events always go on to ListView, so normal scrolling and clicks keep working during a
        // pull.
        return super.onTouchEvent(event);
    }
    
    // 当状态改变时候，调用该方法
    private void updateHeaderByState() {
        // Only the header's views change here; state is left as it is, and only the
        // PULL_TO_REFRESH case clears isBack.
        switch(state){
              case RELEASE_TO_REFRESH://如果是改变了箭头状态，并且是释放刷新状态下
                  arrowImageView.setVisibility(View.VISIBLE);
                  progressBar.setVisibility(View.GONE);
                  lastUpdatedTextView.setVisibility(View.VISIBLE);
                  tipsTextView.setVisibility(View.VISIBLE);

                  arrowImageView.clearAnimation();
                  arrowImageView.startAnimation(rotateUp);
                  tipsTextView.setText(getResources().getString(R.string.release_to_refresh));
                  break;
              case PULL_TO_REFRESH://如果是改变了箭头状态，并且是下拉刷新状态下
                  progressBar.setVisibility(View.GONE);
                  tipsTextView.setVisibility(View.VISIBLE);
                  lastUpdatedTextView.setVisibility(View.VISIBLE);
                  arrowImageView.clearAnimation();
                  arrowImageView.setVisibility(View.VISIBLE);
                  
                  // The reverse turn plays only when coming back from RELEASE_TO_REFRESH; a first
                  // pull from DONE shows the arrow unturned.
                  if (isBack) {//true则返回
                      isBack = false;
                      arrowImageView.clearAnimation();
                      arrowImageView.startAnimation(rotateDown);
                      tipsTextView.setText(getResources().getString(R.string.pull_to_refresh));
                  } else {
                       tipsTextView.setText(getResources().getString(R.string.pull_to_refresh));
                  }
                  Log.v("RTPullListView", "当前状态，下拉刷新");
                break;
              case REFRESHING://如果是加载页面状态，就是正在刷新中
            	  //修复头部的边距
                  headView.setPadding(0, 0, 0, 0);
                  progressBar.setVisibility(View.VISIBLE);
                  arrowImageView.clearAnimation();
                  arrowImageView.setVisibility(View.GONE);
                  tipsTextView.setText(getResources().getString(R.string.refreshing));
                  lastUpdatedTextView.setVisibility(View.VISIBLE);
                  break;
              case DONE://如果是完成状态，就是刷新完成了
                  headView.setPadding(0, -1 * headContentHeight, 0, 0);
                  progressBar.setVisibility(View.GONE);
                  arrowImageView.clearAnimation();
                  arrowImageView.setImageResource(R.drawable.pulltorefresh);
                  tipsTextView.setText(getResources().getString(R.string.pull_to_refresh));
                  lastUpdatedTextView.setVisibility(View.VISIBLE);
                  break;
          }
    }
    
    
    //设置回调者
    public void setonRefreshListener(OnRefreshListener refreshListener){
		// Any call, even with null, enables drag handling; notifyRefresh then skips a null
		// listener.
		this.onRefreshListener = refreshListener;
		isRefreshable = true;
	}
    
    /**
     * 显示更新时间
     */
    public void showUpdatingTime(){
    	// Ends a refresh: the header goes back to DONE and hides, the time label gets the updating
    	// text plus the current date, and the list returns to position 0.
    	state = DONE;
    	lastUpdatedTextView.setText(getResources().getString(R.string.updating) + new Date().toLocaleString());
	    updateHeaderByState();
	    invalidateViews();
	    setSelection(0);
    }
    
    private void notifyRefresh(){
    	if(onRefreshListener != null){
    		onRefreshListener.onRefresh();
    	}
    }

    //刷新回调接口
    public interface OnRefreshListener {
		public void onRefresh();
	}
    
    
    
	/**
	 * This is an overload, not an override of setAdapter(ListAdapter). The compiler chooses it
	 * only for an RTPullListView receiver with a BaseAdapter argument, and only then is the time
	 * label stamped.
	 */
	public void setAdapter(BaseAdapter adapter) {
		lastUpdatedTextView.setText(getResources().getString(R.string.updating) + new Date().toLocaleString());
		super.setAdapter(adapter);
	}
}
