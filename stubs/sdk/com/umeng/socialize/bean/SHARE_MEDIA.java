// Stand-in for the Umeng social share SDK: the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	RENREN, WEIXIN, WEIXIN_CIRCLE, TENCENT, SINA, QQ, DOUBAN, SMS
}
