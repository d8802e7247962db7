// Stand-in for the Meiqia SDK's MQConversationActivity (com.meiqia.meiqiasdk.activity), the
// customer-service chat screen. There is no chat server and no agent comes online: the screen shows
// the messages customer service left (MQManager's unread ones, read from now on) and lets the client
// leave messages, which are listed under his name. onLoadDataComplete is called once the screen is
// ready, with no agent.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.meiqiasdk.model.Agent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class MQConversationActivity extends Activity {

    /** Intent extra: the client's details, a HashMap&lt;String, String&gt;. */
    public static final String CLIENT_INFO = "com.meiqia.meiqiasdk.client_info";

    private final ArrayList<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String clientName = "我";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable info = getIntent().getSerializableExtra(CLIENT_INFO);
        if (info instanceof Map && !TextUtils.isEmpty((CharSequence) ((Map<?, ?>) info).get("name"))) {
            clientName = (String) ((Map<?, ?>) info).get("name");
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("在线客服");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(0, dp(12), 0, dp(12));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView notice = new TextView(this);
        notice.setText("客服暂时不在线，请留言，我们会尽快回复您");
        notice.setPadding(dp(12), dp(4), dp(12), dp(4));
        root.addView(notice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (MQMessage message : MQManager.getInstance(this).takeUnreadMessages()) {
            messages.add("客服：" + message.getContent());
        }
        ListView list = new ListView(this);
        // Messages are plain text rows, and MQConfig.isShowClientAvatar is never read; the SDK's
        // chat list shows the client's avatar when that setting is on.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        final EditText input = new EditText(this);
        input.setHint("请输入留言");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() == 0) {
                    return;
                }
                messages.add(clientName + "：" + text);
                adapter.notifyDataSetChanged();
                input.setText("");
            }
        });
        inputRow.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        onLoadDataComplete(this, null);
    }

    /**
     * Called when the conversation is ready. agent is the agent serving the client, or null when none
     * is online (always, in this stand-in).
     */
    protected void onLoadDataComplete(MQConversationActivity activity, Agent agent) {
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
