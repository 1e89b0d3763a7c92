// Stand-in for the Umeng social share SDK: Tencent Weibo single-sign-on handler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
