/*
 * Shows the paged list of system notices and opens a tapped notice in a web page. onCreate clears
 * the stored new-message mark, sets up the list and requests page 0 behind a progress dialog. The
 * tag of every request is kept in flag_system, and onHttpSuccess forwards only a matching reply to
 * systemHandler. systemHandler parses the JSON, switches load-more on or off and fills lists,
 * which NoticeAdapter draws. Pulling up requests the next page, and a failed request brings the
 * dialog back and is sent again.
 */
package com.jalvavan.master.ui.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.activitys.SystemContentActivity;
import com.jalvavan.master.activitys.SystemMessageInfo;
import com.jalvavan.master.adapters.NoticeAdapter;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知公告
 */
public class NoticeActivity extends BaseActivity {

    /**
     * Index of the page sent to HttpRequest.systemNotice. It starts at 0, onLoadMore adds one and
     * onRefresh resets it, and the handler treats a reply for page 0 as a fresh list.
     */
    private int page;

    private Dialog dialog_system;
    /**
     * Tag returned by the most recent systemNotice call. onHttpSuccess drops replies carrying any
     * other tag, so only the latest request's result reaches the list.
     */
    private long flag_system;
    private Intent systemContentActivity;
    private XListView mLvNotices;
    /**
     * Backing list shared with mAdapter. It is changed in place, and notifyDataSetChanged then
     * redraws it.
     */
    private List<SystemMessageInfo> lists = new ArrayList<SystemMessageInfo>();
    private NoticeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        initTitle("通知公告");

        //清除新通知消息
        SharedPreferenceUtil.getInstance(mActivity).delete_item("新消息");

        systemContentActivity = new Intent(this,SystemContentActivity.class);

        mLvNotices     = (XListView) findViewById(R.id.lv_notices);

        initListView();
        loadData();
    }

    //初始化listView
    private void initListView()
    {
        mAdapter = new NoticeAdapter(mActivity, lists);
        // Only pull-up paging is enabled here. The handler turns it off once the server reports no
        // further pages.
        mLvNotices.setPullLoadEnable(true);
        mLvNotices.setPullRefreshEnable(false);
        mLvNotices.setAdapter(mAdapter);
        mLvNotices.setDivider(null);//隐藏分割线
        mLvNotices.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 0;//加载第一页数据

                flag_system = HttpRequest.systemNotice(mActivity, DataInfo.UID, page);

            }

            @Override
            public void onLoadMore() {
                page++;
                flag_system = HttpRequest.systemNotice(mActivity, DataInfo.UID, page);

            }
        });

        mLvNotices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Items are read at position - 1, so adapter position 0 is not a notice row and
                // position n maps to lists index n - 1.
                String noticeTitle = lists.get(position-1).getTitle();
                // The same link is loaded in the web page and also passed in ShareInfo for
                // sharing, keyed by the notice's message id.
                String wwwUrl = "http://www.app-server.example/app.php/master/notice?id="+lists.get(position-1).getMessage_id();

                //分享实体类
                ShareInfo shareInfo = new ShareInfo("通知公告",noticeTitle,wwwUrl);

                Intent it = new Intent(NoticeActivity.this, WebActivity.class);
                it.putExtra("key_title", "通知公告");
                it.putExtra("key_share", true);
                it.putExtra("key_share_info", shareInfo);
                it.putExtra("key_url", wwwUrl);
                startActivity(it);
            }
        });
    }

    //加载数据
    private void loadData()
    {
        dialog_system = DialogUtil.showProgressDialog(mActivity, "", "系统消息获取中。。。", null);

        // flag_system must be set here because onHttpSuccess compares every reply against it.
        flag_system = HttpRequest.systemNotice(mActivity, DataInfo.UID, page);

    }

    @Override
    public void onHttpSuccess(String result, long tag)
    {
        if(tag == flag_system)
        {
            // Parsing and list updates are posted to systemHandler. It was created along with the
            // activity, so it runs them on that thread's looper and not on the calling thread.
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1001;
            systemHandler.sendMessage(message);
        }
    }

    @Override
    public void onHttpFail(int error_type, long tag)
    {
        //请求失败后，重新显示加载框并再次请求
        if (dialog_system != null)
        {
            dialog_system.dismiss();
        }
        dialog_system = DialogUtil.showProgressDialog(mActivity, "", "系统消息获取中。。。", null);

        // page is not changed, so a failed load-more asks for the same page number again, under a
        // new tag.
        flag_system = HttpRequest.systemNotice(mActivity, DataInfo.UID, page);
    }


    Handler systemHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1001:
                    // The dialog is closed before parsing, so it goes away even if the JSON is
                    // malformed.
                    if (dialog_system != null)
                    {
                        dialog_system.dismiss();
                    }

                    String result = (String) msg.obj;

                    try
                    {
                        JSONObject object = new JSONObject(result);
                        int flag = object.optInt("status");
                        if(flag==200)
                        {
                            int pageInt = object.optInt("pageno");

                            int totalPage = object.optInt("totalpage");
                            // Load-more stays on while totalpage exceeds pageno. For example,
                            // pageno 0 with totalpage 3 keeps it on, and pageno 3 with totalpage 3
                            // turns it off.
                            if(totalPage>pageInt)
                            {
                                mLvNotices.setPullLoadEnable(true);
                            }else
                            {
                                mLvNotices.setPullLoadEnable(false);
                            }

                            // A reply for page 0 replaces the list and ends the refresh animation.
                            // Any later page is appended.
                            if(pageInt==0)
                            {
                                lists.clear();
                                mLvNotices.stopRefresh();
                            }
                            JSONArray noticeArray = object.getJSONArray("lists");

                            // The toast appears for any empty page, including one reached by
                            // loading more.
                            if(noticeArray.length()==0)
                            {
                                CommonUtil.myToastA(mActivity,"暂无消息！");
                            }

                            for (int i = 0; i < noticeArray.length(); i++)
                            {
                                JSONObject noticeJsonObject = (JSONObject) noticeArray.get(i);
                                // Title and content are converted with unicodeToChinese, while
                                // createtime and id are used as received.
                                String title = CommonUtil.unicodeToChinese(noticeJsonObject.optString("title"));
                                String content = CommonUtil.unicodeToChinese(noticeJsonObject.optString("content"));
                                String time = noticeJsonObject.optString("createtime");
                                String id = noticeJsonObject.optString("id");

                                SystemMessageInfo messageInfo = new SystemMessageInfo(id,title,content,time);

                                lists.add(messageInfo);
                            }

                            mAdapter.notifyDataSetChanged();

                        }else if(flag==-100)
                        {
                            // Status -100 shows the server's errmsg. Any status other than 200 or
                            // -100 leaves the list unchanged and shows no message.
                            String errorMessage  = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errorMessage);
                        }

                    }catch (JSONException e)
                    {
                        // A malformed body is only logged, and lists and the adapter keep their
                        // previous contents.
                        e.printStackTrace();
                    }
                    break;
                case 1002: //加载数据失败
                    if (dialog_system != null)
                    {
                        dialog_system.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
