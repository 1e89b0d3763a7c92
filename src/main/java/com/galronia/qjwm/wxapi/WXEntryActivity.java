/*
 * Receives the WeChat SDK's callback after a share, shows a toast for the result and closes
 * itself. onCreate builds the API object and hands it the launching intent, which calls back into
 * onResp or onReq; onReq does nothing.
 */
package com.galronia.qjwm.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    
    private IWXAPI api;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID",false);
        api.handleIntent(getIntent(), this);
    }
    
    @Override
    public void onReq(BaseReq req) {
        
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = "";
        
        // Success, user cancel and denied authorisation each get their own message; every other
        // error code gets the generic failure text.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = "分享成功";
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = "取消分享";
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = "拒绝授权";
            break;
        default:
            result = "分享失败";
            break;
        }
        
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        
        this.finish();
    }
}
