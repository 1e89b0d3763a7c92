// Stand-in for the Umeng social share SDK: common base of the single-sign-on handlers.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
}
