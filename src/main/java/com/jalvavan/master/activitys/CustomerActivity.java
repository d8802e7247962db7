/*
 * Shows the master's customer list in a ListView and lets the user add, edit, search and delete
 * customers. onCreate wires the views, starts a load request and installs a long-press listener.
 * Each request's returned flag is stored, so the HTTP callbacks can route a response to the
 * matching Handler, with what 1001 for success and 1002 for failure. The load and search handlers
 * parse the body with Gson and swap the adapter's backing list, while the delete handler reads the
 * status from a JSONObject and reloads on success. A long press records the row's id and position,
 * which the popup's edit and delete actions later read.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.Customer;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;
import com.jalvavan.master.utils.MyDialog;
import com.jalvavan.master.views.CustomerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:客户管理界面
 */

public class CustomerActivity extends BaseActivity implements View.OnClickListener,MyDialog.IOnClickListener {

    private ImageButton btn_worker_back;
    private ImageView iv_jia;
    private EditText et_customer;
    private Button btn_search;
    private ListView lv_customer;
    /**
     * Backing list that CustomerAdapter reads on every call; the handlers replace the whole
     * reference instead of filling it, so the adapter must always go through this field.
     */
    private List<Customer.DataEntity> lists;
    private CustomerAdapter adapter;
    //状态
    private long flag_add;
    private long flag_delet;
    private long flag_get;
    private long flag_search;
    private long flag_edit;
    /**
     * Progress dialog shared by the full load and by search, so whichever of their handlers
     * answers is the one that dismisses it.
     */
    private Dialog get_dialog;
    //pop
    private PopupWindow mPopupWindow;

    private MyDialog myDialog;
    private CustomerDialog mCustomerDialog;
    /**
     * Set by the long-press listener and read by rightOnClick, as currentPosition is read by the
     * edit dialog; both refer to lists as it stood at the moment of the long press.
     */
    private String delet_id;
    private int currentPosition;
    private View currentView;

    private boolean isAdd;//true添加 false编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);

        initView();
        initEvent();
            get_customer();
        delet();
    }
    private void delet(){
        // Remembers which row was pressed before showing the popup, because the popup's edit and
        // delete actions carry no row of their own.
        lv_customer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                delet_id=lists.get(i).getId();
                currentPosition=i;
                showPopupWindow(view);
                return false;
            }
        });
    }
    /**
     * Builds the popup only on first use and reuses it afterwards, moving it to the newly pressed
     * row each time.
     */
    private void showPopupWindow(View anchor) {
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_delet, null);
            view.findViewById(R.id.tv_left_edit).setOnClickListener(this);
            view.findViewById(R.id.tv_right_delete).setOnClickListener(this);

            // Width wraps the content, height is fixed at 44dp, and the last argument makes the
            // popup focusable.
            mPopupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT, MeasureUtil.dip2px(44), true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves every touch unconsumed, so taps still reach the
                    // popup's edit and delete views.
                    return false;
                }
            });
            // A background drawable on a focusable popup lets a tap outside it dismiss the popup.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.touming)));
        }
        // Places the popup 20dp above the row's top edge; for example, if dip2px(20) gives 40 px
        // and the row starts at y=500, the popup is drawn at y=460.
        int xPos = 0, yPos = 0;
        int[] xy = new int[2];
        anchor.getLocationOnScreen(xy);
        xPos = xy[0];
        yPos = xy[1];
        mPopupWindow.showAtLocation(anchor, Gravity.TOP, xPos, yPos - MeasureUtil.dip2px(20));
    }
    private void get_customer() {
        get_dialog = DialogUtil.showProgressDialog(mActivity, "", "数据加载中...", null);
        // The returned flag identifies this load, so onHttpSuccess and onHttpFail can tell its
        // response apart from search or delete responses.
        flag_get = HttpRequest.get_master_client(mActivity, DataInfo.UID);
    }

    private void initView() {
        btn_worker_back = (ImageButton) findViewById(R.id.btn_worker_back);
        iv_jia = (ImageView) findViewById(R.id.iv_jia);
        et_customer = (EditText) findViewById(R.id.et_customer);
        btn_search = (Button) findViewById(R.id.btn_search);
        lv_customer = (ListView) findViewById(R.id.lv_customer);
        lists = new ArrayList<>();
        adapter = new CustomerAdapter();

    }

    private void initEvent() {
        btn_worker_back.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        findViewById(R.id.fl_add).setOnClickListener(this);
    }
    @Override
    public void onHttpSuccess(String result, long flag) {
        if (flag == flag_add) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
        }else if (flag == flag_get){
            Message msg=Message.obtain();
            msg.obj=result;
            msg.what=1001;
            getHandler.sendMessage(msg);
        }else if (flag == flag_search){
            Message msg=Message.obtain();
            msg.obj=result;
            msg.what=1001;
            searchHandler.sendMessage(msg);
        }else if (flag == flag_delet){
            Message msg=Message.obtain();
            msg.obj=result;
            msg.what=1001;
            deletHandler.sendMessage(msg);
        }else if (flag == flag_edit){
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
        }
    }

    @Override
    public void onHttpFail(int returnCode, long flag) {
        if (flag == flag_add) {

        }else if (flag == flag_get){
            getHandler.sendEmptyMessage(1002);
        }else if (flag == flag_search){
            searchHandler.sendEmptyMessage(1002);
        }else if (flag == flag_delet){
            deletHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_worker_back:
                finish();
                break;
            case R.id.iv_jia:
            case R.id.fl_add:
                isAdd = true;
                addDialog("新增客户");

                break;
            case R.id.btn_search:
                // When the search box is empty, the full list is reloaded instead; the return
                // skips the search request below.
                String text = et_customer.getText().toString();
                if (AppValidationMgr.isEmpty(text)) {
                    get_customer();
                    return;
                }
                get_dialog = DialogUtil.showProgressDialog(mActivity, "", "数据加载中...", null);
                flag_search = HttpRequest.search_master_client(mActivity, DataInfo.UID,text);
                break;
            case R.id.tv_left_edit:
                leftOnClick();
                break;
            case R.id.tv_right_delete:
                rightOnClick();
                break;
        }
    }
    /**
     * Creates the dialog once and shows it before filling its fields. In add mode the fields are
     * blanked, the type is 0 and the master id is set. In edit mode the fields come from the row
     * at currentPosition, the row's id is passed and the master id is left empty.
     */
    private void addDialog(String title) {
        if (mCustomerDialog == null) {
            mCustomerDialog = new CustomerDialog(mActivity);
        }
        mCustomerDialog.show();
        if (isAdd){
            mCustomerDialog.setTitle(title);
            mCustomerDialog.setEditName("");

            mCustomerDialog.setPhone("");

            mCustomerDialog.setType(0);

            mCustomerDialog.setMasterID(DataInfo.UID);

            mCustomerDialog.setID("");
        }else{
            mCustomerDialog.setMasterID("");
            mCustomerDialog.setID(lists.get(currentPosition).getId());
            mCustomerDialog.setTitle(title);
            mCustomerDialog.setEditName(lists.get(currentPosition).getName());
            mCustomerDialog.setPhone(lists.get(currentPosition).getPhone());
            LogUtils.d("dddd:"+lists.get(currentPosition).getRelation());
            // The type is 0 only when the relation is exactly "商家"; any other value, null
            // included, gives 1.
            mCustomerDialog.setType("商家".equals(lists.get(currentPosition).getRelation())?0:1);
        }
        // The listener is replaced on every call; when the dialog's own request succeeds, the
        // whole list is loaded again.
        mCustomerDialog.setOnHttpClickListener(new CustomerDialog.OnHttpClickListener() {
            @Override
            public void onSuccess() {
                get_customer();
            }
        });
    }

    @Override
    public void leftOnClick() {
        // The popup already exists here, since this method is reached only from the edit view
        // inside it.
        isAdd = false;
        addDialog("编辑客户信息");
        mPopupWindow.dismiss();
    }

    @Override
    public void rightOnClick() {
        // Deletes the customer whose id the long press stored in delet_id.
        delet_dialog = DialogUtil.showProgressDialog(mActivity, "", "删除中...", null);
        flag_delet = HttpRequest.delete_master_client(mActivity,delet_id);
    }

    Dialog delet_dialog;
    /**
     * Handles load results: on success it clears the old rows, parses the body and installs the
     * new list; on failure it only closes the progress dialog.
     */
    private Handler getHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    if (get_dialog!=null){
                        get_dialog.dismiss();
                    }
                    if (lists!=null){
                        // Removing a list's contents from itself empties it, so stale rows
                        // disappear even if parsing leaves lists unchanged.
                        lists.removeAll(lists);
                        adapter.notifyDataSetChanged();
                    }
                    String result= (String) msg.obj;
                    LogUtils.d("result:"+result);
                    Customer customer=new Gson().fromJson(result,Customer.class);
                    // Status 200 replaces the list, and -100 shows the server message; any other
                    // status leaves the list emptied and shows nothing.
                    if (customer.getStatus() == 200) {
                        lists=customer.getData();
                        // The adapter is set again after each load, so the ListView picks up the
                        // new lists reference.
                        lv_customer.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else if (customer.getStatus() == -100) {
                        CommonUtil.myToastA(mActivity, customer.getMessage());
                    }
                    break;
                case 1002:
                    if (get_dialog!=null){
                        get_dialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Handles search results in the same way as getHandler, except that it does not log the body.
     */
    private Handler searchHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    if (get_dialog!=null){
                        get_dialog.dismiss();
                    }
                    if (lists!=null){
                        lists.removeAll(lists);
                        adapter.notifyDataSetChanged();
                    }
                    String result= (String) msg.obj;
                    Customer customer=new Gson().fromJson(result,Customer.class);
                    if (customer.getStatus() == 200) {
                        lists=customer.getData();
                        lv_customer.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else if (customer.getStatus() == -100) {
                        CommonUtil.myToastA(mActivity, customer.getMessage());
                    }
                    break;
                case 1002:
                    if (get_dialog!=null){
                        get_dialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Handles delete results: it closes the delete progress dialog, reloads the list after a
     * successful delete, and dismisses the popup in both outcomes.
     */
    private Handler deletHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1001){
                if (delet_dialog!=null){
                    delet_dialog.dismiss();
                }
                String result= (String) msg.obj;
                try {
                    JSONObject object=new JSONObject(result);
                    // optInt gives 0 when "status" is absent, so a body like {"message":"x"} is
                    // treated as a failure and shows the toast "x".
                    int status=object.optInt("status");
                    String message=object.optString("message");
                    if (status==200){
                        CommonUtil.myToastA(mActivity,"删除成功");
                        get_customer();
                    }else {
                        CommonUtil.myToastA(mActivity,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the popup also closes when the body is not valid
                // JSON.
                mPopupWindow.dismiss();
            }else if (msg.what==1002){
                if (delet_dialog!=null){
                    delet_dialog.dismiss();
                }
                mPopupWindow.dismiss();
            }
        }
    };

    private class CustomerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // When the server sent no data, lists is null and the list shows zero rows.
            return lists!=null?lists.size():0;
        }

        @Override
        public Object getItem(int i) {
            return lists!=null?lists.get(i):null;
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id; no stable id comes from the data.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder kept in its tag, so the findViewById lookups
            // run only when a new row is inflated.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.lv_customer_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_customer_name);
                holder.tv_phone = (TextView) view.findViewById(R.id.tv_customer_phone);
                holder.tv_relative = (TextView) view.findViewById(R.id.tv_customer_relative);
                holder.tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
                holder.tv_recent_time = (TextView) view.findViewById(R.id.tv_order_recent_time);
                holder.tv_createtime= (TextView) view.findViewById(R.id.tv_create_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_name.setText(lists.get(i).getName());
            holder.tv_phone.setText(lists.get(i).getPhone());
            holder.tv_relative.setText(lists.get(i).getRelation());
            holder.tv_createtime.setText(lists.get(i).getCreatetime());
            holder.tv_order_num.setText(lists.get(i).getOrder_num());
            holder.tv_recent_time.setText(lists.get(i).getLast_order_time());

            return view;
        }

        private class ViewHolder {
            private TextView tv_name;
            private TextView tv_phone;
            private TextView tv_relative;
            private TextView tv_order_num;
            private TextView tv_recent_time;
            private TextView tv_createtime;
        }
    }
}
