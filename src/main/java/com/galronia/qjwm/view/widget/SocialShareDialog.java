/*
 * Shows a grid of share targets and posts one prepared message to the chosen platform through the
 * Umeng social service. The constructor sets the text, image and per-platform settings on a single
 * service object. Each tap on a target passes that platform to directShare with the host activity
 * and a ShareResultListener, and then closes the dialog. A caller shows it either with the plain
 * show or with showAsOverlay, which raises it above other windows and blurs what lies behind.
 */
package com.galronia.qjwm.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

public class SocialShareDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView weixinView;
	private TextView circleView;
	private TextView tencentView;
	private TextView sinaView;
	private TextView renrenView;
	private TextView qqView;
	private TextView doubanView;
	private TextView smsView;
	private Window window = null;
	private UMSocialService socialService = null;
	private Activity activity;
	private String shareContent = "";
	private UMImage shareImage = null;
	
	public SocialShareDialog(Context context,Activity activity, String content, String targetUrl, String imageUrl, String title) {
		super(context, R.style.dialogFilterSodino);
		// The layout must be set before initView, since each findViewById there searches this
		// content view.
		this.setContentView(R.layout.widget_social_dialog);
		initView();
		this.activity = activity;
		
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		
		
		// 设置分享内容
		shareContent = getContext().getResources().getString(R.string.umeng_socialize_share_content);
		// The content argument is the text shared on every platform and also serves as the WeChat
		// Moments title below, while title is used only for the WeChat chat share.
		socialService.setShareContent(content);
		
		shareImage = new UMImage(getContext(), imageUrl);
		socialService.setShareImage(shareImage);

		// 添加微信平台
		socialService.getConfig().supportWXPlatform(context, "YOUR_WEIXIN_APP_ID", targetUrl + "#mp.weixin.qq.com").setWXTitle(title);
		
		// 添加微信朋友圈
		socialService.getConfig().supportWXCirclePlatform(context, "YOUR_WEIXIN_APP_ID", targetUrl + "#mp.weixin.qq.com").setCircleTitle(content);
		
		// 设置新浪SSO handler
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		
		// 设置QZone SSO Handler
		socialService.getConfig().setSsoHandler(new QZoneSsoHandler(activity));
		
		// 设置腾讯微博 SSO Handler
		socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 设置人人平台的应用网站
		socialService.setAppWebSite(SHARE_MEDIA.RENREN, "http://www.share-site.example");
		
		//添加QQ平台
		socialService.getConfig().supportQQPlatform(activity, targetUrl);
		
		//设置监听器
		socialService.getConfig().setOauthDialogFollowListener(new FollowStatusListener(this));
	}

	private void initView() {
		weixinView = (TextView) this.findViewById(R.id.weixin);
		circleView = (TextView) this.findViewById(R.id.pengyouquan);
		tencentView = (TextView) this.findViewById(R.id.tencent);
		sinaView = (TextView) this.findViewById(R.id.sina);
		renrenView = (TextView) this.findViewById(R.id.renren);
		qqView = (TextView) this.findViewById(R.id.qq);
		doubanView = (TextView) this.findViewById(R.id.douban);
		smsView = (TextView) this.findViewById(R.id.sms);
		
		weixinView.setOnClickListener(this);
		circleView.setOnClickListener(this);
		tencentView.setOnClickListener(this);
		sinaView.setOnClickListener(this);
		renrenView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		doubanView.setOnClickListener(this);
		smsView.setOnClickListener(this);
	}
	
	public void initWindow() {
		window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
	}

	/**
	 * Setting TYPE_SYSTEM_ALERT before show lets the dialog draw above other apps, which needs the
	 * system alert window permission at runtime; taps outside it are then ignored instead of
	 * closing it.
	 */
	public void showAsOverlay() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		this.setCanceledOnTouchOutside(false);
		initWindow();
		show();
	}

	/**
	 * Uses the activity captured in the constructor; the outcome is reported by a new
	 * ShareResultListener on each call.
	 */
	private void directShare(SHARE_MEDIA platform) {
		socialService.directShare(activity, platform, new ShareResultListener(this));
	}
	
	
	@Override
	public void onClick(View v) {
		if (v == weixinView) {
			directShare(SHARE_MEDIA.WEIXIN);
		} else if (v == circleView) {
			directShare(SHARE_MEDIA.WEIXIN_CIRCLE);
		} else if (v == tencentView) {
			directShare(SHARE_MEDIA.TENCENT);
		} else if (v == sinaView) {
			directShare(SHARE_MEDIA.SINA);
		} else if (v == renrenView) {
			directShare(SHARE_MEDIA.RENREN);
		} else if (v == qqView) {
			directShare(SHARE_MEDIA.QQ);
		} else if (v == doubanView) {
			directShare(SHARE_MEDIA.DOUBAN);
		} else if (v == smsView) {
			directShare(SHARE_MEDIA.SMS);
		} 
		// Dismissal happens after every tap, including a tap on a view that matches no branch.
		this.dismiss();
	}

}
