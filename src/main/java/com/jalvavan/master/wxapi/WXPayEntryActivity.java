/*
 * Receives WeChat Pay results from the WeChat open SDK and turns them into on-screen feedback.
 * onCreate and onNewIntent hand the incoming intent to the IWXAPI handle, which calls back onResp
 * with the payment response. onResp maps the response code to 0, -1 or -2 and shows a toast. On 0
 * it also opens PaySucceedActivity. In every case it closes the static ToXiaoyiActivity and
 * BillDetailsActivity instances when they are set, then finishes itself.
 */
package com.jalvavan.master.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvavan.master.activitys.BillDetailsActivity;
import com.jalvavan.master.activitys.PaySucceedActivity;
import com.jalvavan.master.activitys.ToXiaoyiActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls in step with the newest
		// delivery.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
		// Starting at -1 means any code outside the three listed cases, such as ERR_AUTH_DENIED,
		// is shown as a failure.
		int result = -1;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = 0;
			break;
		case BaseResp.ErrCode.ERR_COMM:
			result = -1;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = -2;
			break;
		}
		
		if(result==0){
			startActivity(new Intent(WXPayEntryActivity.this, PaySucceedActivity.class));
			Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
			if(ToXiaoyiActivity.instance!=null)
				ToXiaoyiActivity.instance.finish();
			if(BillDetailsActivity.instance!=null)
				BillDetailsActivity.instance.finish();
		}
		if(result==-1){
			Toast.makeText(getApplicationContext(), resp.errCode+"支付失败"+resp.errStr, Toast.LENGTH_SHORT).show();
			if(ToXiaoyiActivity.instance!=null)
				ToXiaoyiActivity.instance.finish();
			if(BillDetailsActivity.instance!=null)
				BillDetailsActivity.instance.finish();
		}
		if(result==-2){
			Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
			if(ToXiaoyiActivity.instance!=null)
				ToXiaoyiActivity.instance.finish();
			if(BillDetailsActivity.instance!=null)
				BillDetailsActivity.instance.finish();
		}
		// Runs on every outcome, so this screen never stays on the back stack.
		finish();
	}
	
}
