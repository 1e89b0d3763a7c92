/*
 * Shows a swipeable banner of images in a ViewPager, with a row of dot indicators whose first dot
 * starts lit. setList builds placeholder pages and dots for a list of URLs, then starts a fresh
 * AsyncImageLoader with each URL and its page index. setData instead shows ready drawables through
 * a new BannerAdapter that forwards page clicks. XImagePagerPageListener relights the dot for the
 * selected page, and XImagePagerTabListener passes clicks to OnTabClickListener.
 */
package com.galronia.qjwm.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galronia.qjwm.R;
import com.galronia.qjwm.adapter.BannerAdapter;
import com.galronia.qjwm.api.AsyncImageLoader;
import com.galronia.qjwm.util.DensityUtils;

import java.util.ArrayList;

/**
 * 轮播图组件
 * 
 */
public class XImagePager extends LinearLayout{
	private LinearLayout dotContainer;
	private ViewPager viewPager;
	private ArrayList<String> imageUrls;
	/**
	 * Replaced on every setList, after the previous loader has been flagged cancelled.
	 */
	private AsyncImageLoader imageLoader;
	
	/**
	 * dots, drawables and loadedFlags are index-parallel, one entry per page; the page listener
	 * indexes dots by page number.
	 */
	ArrayList<Integer> loadedFlags;
	ArrayList<LinearLayout> dots;
	ArrayList<Drawable> drawables;
	BannerAdapter pagerAdapter;
	
	/**
	 * Receives the index of a clicked page. Forwarding is installed only by setData, not by
	 * setList.
	 */
	public interface OnTabClickListener{
		public void onTabClick(int position);
	}
	
	/**
	 * isLast is true when the selected index equals the dot count minus one.
	 */
	public interface OnPageSelectedListener{
		void onPageSelected(int index, boolean isLast);
	}
	
	public XImagePager(Context context) {
		super(context);
	}
	
	OnTabClickListener tabClickListener;
	OnPageSelectedListener pageSelectedListener;
	
	public XImagePager(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.x_image_pager, this);

		viewPager = (ViewPager) findViewById(R.id.vp1);
		dotContainer = (LinearLayout) findViewById(R.id.l1);
		imageLoader = new AsyncImageLoader();
		
		loadedFlags = new ArrayList<Integer>();
		drawables = new ArrayList<Drawable>();
		dots = new ArrayList<LinearLayout>();
		// The adapter shares the drawables and loadedFlags lists, so setList refills them in
		// place and then notifies it.
		pagerAdapter = new BannerAdapter(context, drawables, loadedFlags);
		viewPager.setAdapter(pagerAdapter);
		viewPager.invalidate();
		
		// Page changes update the dots through XImagePagerPageListener.
		viewPager.setOnPageChangeListener(new XImagePagerPageListener(this));
	}

	/**
	 * Shows drawables that are already loaded: the dots are rebuilt at 10 dp with 3 dp margins,
	 * and a new adapter with click forwarding replaces the old one. The passed list becomes
	 * this.drawables.
	 */
	public void setData(ArrayList<Drawable> drawables){
		this.drawables = drawables;
		dotContainer.removeAllViews();
		dots.clear();
		loadedFlags.clear();
		//R.drawable.dot_a点亮的图标
		//R.drawable.dot_b不亮的图标
		for(int i = 0; i < drawables.size(); i++){
			LinearLayout child = new LinearLayout(getContext());
			LayoutParams params = new LayoutParams(DensityUtils.dipToPx(this.getContext(), 10.0F), DensityUtils.dipToPx(this.getContext(), 10.0F));
            params.setMargins(DensityUtils.dipToPx(this.getContext(), 3.0F), DensityUtils.dipToPx(this.getContext(), 3.0F), DensityUtils.dipToPx(this.getContext(), 3.0F), DensityUtils.dipToPx(this.getContext(), 3.0F));
            child.setLayoutParams(params);
            child.setBackgroundResource(R.drawable.dot_b);
			// Each page gets flag 1 here, whereas setList starts every page at 0.
			loadedFlags.add(1);
			dotContainer.addView(child);
			dots.add(child);
		}
		// The first dot is lit to match page 0; an empty list leaves no dots and nothing lit.
		if(!dots.isEmpty()){
			dots.get(0).setBackgroundResource(R.drawable.dot_a);
		}
		pagerAdapter = new BannerAdapter(getContext(), drawables, loadedFlags);
		pagerAdapter.setPageClickListener(new XImagePagerTabListener(this));
		viewPager.setAdapter(pagerAdapter);
	}
	
	/**
	 * 设置底部容器是否可见
	 * @param enable
	 */
	public void setBottomEnable(boolean enable){
		if(enable){
			dotContainer.setVisibility(View.VISIBLE);
		}else{
			dotContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置loadBar
	 * @param resId
	 */
	public void setLoadBar(int resId){
		// Applies to the adapter in use at the time of the call; setData later creates a new
		// adapter.
		pagerAdapter.setIndicatorMargin(resId);
	}
	
	/**
	 * 设置图片地址列表
	 * @param imageUrls
	 */
	public void setList(ArrayList<String> imageUrls){
		// Rebuilds the pages in place for a URL list: each page starts as a load_color placeholder
		// with flag 0 and a 7 dp dot with 5 dp margins, then the adapter is notified and loading
		// begins. For example, three URLs give three placeholder pages, three dots with the first
		// lit, and load requests for indexes 0 to 2.
		dotContainer.removeAllViews();
		dots.clear();
		drawables.clear();
		this.imageUrls = imageUrls;
		loadedFlags.clear();
		for(int i = 0; i < imageUrls.size(); i++){
			LinearLayout child = new LinearLayout(getContext());
			LayoutParams params = new LayoutParams(DensityUtils.dipToPx(this.getContext(), 7.0F), DensityUtils.dipToPx(this.getContext(), 7.0F));
            params.setMargins(DensityUtils.dipToPx(this.getContext(), 5.0F), DensityUtils.dipToPx(this.getContext(), 5.0F), DensityUtils.dipToPx(this.getContext(), 5.0F), DensityUtils.dipToPx(this.getContext(), 5.0F));
            child.setLayoutParams(params);
            child.setBackgroundResource(R.drawable.dot_b);
			dotContainer.addView(child);
			dots.add(child);
			loadedFlags.add(0);
			// Getting a drawable from a color resource gives a plain color drawable, which stands
			// in for the page until its image arrives.
			drawables.add(getContext().getResources().getDrawable(R.color.load_color));
		}
		if(!dots.isEmpty()){
			dots.get(0).setBackgroundResource(R.drawable.dot_a);
		}
		// The page count has changed, so the adapter must be notified; ViewPager throws if its
		// adapter's count changes without notification.
		pagerAdapter.notifyDataSetChanged();
		viewPager.invalidate();
		getImages();
	}
	
	/**
	 * The loader from any earlier setList is flagged cancelled and replaced before the new
	 * requests go out, one per URL with its page index and a new ImagePagerUpdater for this pager.
	 */
	private void getImages(){
		imageLoader.setCancelled(true);
		imageLoader = new AsyncImageLoader();
		for(int i = 0; i < imageUrls.size(); i++){
			imageLoader.loadImage(imageUrls.get(i), i, new ImagePagerUpdater(this));
		}
	}

	public void setOnClickTab(OnTabClickListener listener){
		this.tabClickListener = listener;
	}
	
	public void setOnPageSelectedListener(OnPageSelectedListener listener){
		this.pageSelectedListener = listener;
	}

	
}
