// Stand-in for the WeChat open SDK: a request WeChat sends to the app.
package com.tencent.mm.sdk.openapi;

public class BaseReq {
}
