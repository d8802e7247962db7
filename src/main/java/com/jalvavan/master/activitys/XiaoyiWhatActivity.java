/*
 * Shows a fixed introduction text with a join button that is hidden when DataInfo.ISXIAOYI is set.
 * Tapping the button opens ToXiaoyiActivity and closes this screen.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.info.DataInfo;

public class XiaoyiWhatActivity extends BaseActivity  implements View.OnClickListener {
    private TextView btn_pay;
    private TextView tv_xiaoyi_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyi_what);
        initTitle("什么是小一");
        initView();
        initEvent();
    }
    private void initView(){
        btn_pay=(Button)findViewById(R.id.btn_pay);

        tv_xiaoyi_bottom=(TextView)findViewById(R.id.tv_xiaoyi_bottom);
        tv_xiaoyi_bottom.setText("欢迎加入一号师傅小一！\n在这里可以展示您的风采，体现您的社会价值，\n共享您的服务技能，提高您的赚钱效率。\n成为小一，谁说赚钱和生活不能兼得！\n详情请咨询：400-0000-000");


        // The flag is read only once, at creation, so a later change does not show or hide the
        // button.
        if(DataInfo.ISXIAOYI){
            btn_pay.setVisibility(View.GONE);
        }else{
            btn_pay.setVisibility(View.VISIBLE);
        }
    }
    private void initEvent(){
        btn_pay.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pay:
                startActivity(new Intent(mActivity, ToXiaoyiActivity.class));
                // Calling finish means pressing back on the next screen skips this one.
                finish();
                break;
        }
    }
    @Override
    public void onHttpSuccess(String result, long requestId) {

    }
    @Override
    public void onHttpFail(int returnCode, long requestId) {

    }

}
