// Stand-in for the Sina Weibo SDK: an authorisation failure.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
