/*
 * Receives WeChat SDK callbacks from the intents that launch this activity, turns a payment
 * response into an app-local broadcast, and then closes. Both onCreate and onNewIntent pass their
 * intent to the API, which calls back into onReq or onResp.
 */
package com.belvalia.liudongbutai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：转成 weChat_s 广播（Bool 为 "yes" 表示支付成功），由 PayWayActivity 接收
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ApiConstants.WxPayAppId);
        // If the SDK cannot handle the intent, no callback will come, so the activity finishes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest launch when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are broadcast; responses of other types simply close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(KeyConstants.weChat_s);
            // Setting the package limits delivery to this app's own receivers.
            intent.setPackage(getPackageName());
            // ERR_OK maps to "yes"; every other code, including a user cancel, maps to "no".
            intent.putExtra("Bool", resp.errCode == BaseResp.ErrCode.ERR_OK ? "yes" : "no");
            sendBroadcast(intent);
        }
        finish();
    }
}
