/*
 * Shows a list of skill categories, lets the user check their skills, and saves the selection.
 * Loading runs as two chained requests: onCreate shows a progress dialog and asks for all skills,
 * and once that list parses, the activity asks for the master's saved skills, whose ids are handed
 * to the adapter to mark rows. Each HTTP reply is matched against the request id returned when it
 * was sent and posted to one of three Handlers, as what 1001 with the body or 1002 on failure.
 * Confirm reads the selection from the adapter and sends it, and a status 200 reply closes the
 * screen.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.SkillBigAdapter;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.SkillBigInfo;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.TypyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillCheckActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_skill_big;
	private ImageButton btn_back;
	private Button btn_confirm;
	/**
	 * Read from the "status" intent extra, 1002 when the extra is absent.
	 */
	private int status;
	private SkillBigAdapter mAdapter;
	private List<SkillBigInfo> list_skill_big;
	/**
	 * Request ids returned by HttpRequest; onHttpSuccess and onHttpFail compare the reply's rid
	 * with these to pick a handler.
	 */
	private long flag_all_skill;
	private long flag_master_skill;
	private long falg_up_skill;
	/**
	 * Filled by splitting the comma-separated ids in the saved-skills reply.
	 */
	private String[] big_id = null;
	private String[] small_id = null;
	/**
	 * Passed to the adapter when it is built, then filled with non-empty small ids in
	 * masterSkillHandler.
	 */
	private TypyList list_small_id = new TypyList();
	private TypyList list_big_id = new TypyList();
	/**
	 * Holds whichever progress dialog is current; each success and failure branch of the three
	 * handlers dismisses it.
	 */
	private Dialog dialog_up_skill;
	private String rt_big_ids;
	private String rt_small_ids;
	private String big_skill_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skill_check_activity);
		status=getIntent().getIntExtra("status",1002);
		initView();
		// initView must run first, since allSkillHandler appends to the list the adapter was built
		// on.
		loadData();
	}

	private void loadData() {
		dialog_up_skill = DialogUtil.showProgressDialog(mActivity, "",
				"正在获取数据", null);
		// The reply is only routed if its rid equals this stored id.
		flag_all_skill = HttpRequest.getAllSkill(mActivity);
	}

	private void initView() {
		lv_skill_big = (ListView) findViewById(R.id.lv_skill_big);
		btn_back = (ImageButton) findViewById(R.id.btn_data_alter_back);
		btn_confirm = (Button) findViewById(R.id.bt_alter_password_finish);
		btn_confirm.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		list_skill_big = new ArrayList<SkillBigInfo>();
		// small_id is still null at this point; rows come later when allSkillHandler fills
		// list_skill_big and the saved ids arrive.
		mAdapter=new SkillBigAdapter(mActivity, list_skill_big, R.layout.skill_big_list_item,small_id,list_small_id,null);
		lv_skill_big.setAdapter(mAdapter);
	}

	@Override
	public void onHttpSuccess(String result, long rid) {
		// Three separate checks, one per request id; the body travels as msg.obj with what 1001.
		if (rid == falg_up_skill) {
			Message msg = Message.obtain();
			msg.obj = result;
			msg.what = 1001;
			upSkillHandler.sendMessage(msg);
		}
		if (rid == flag_all_skill) {
			Message msg = Message.obtain();
			msg.obj = result;
			msg.what = 1001;
			allSkillHandler.sendMessage(msg);
		}
		if (rid == flag_master_skill) {
			Message msg = Message.obtain();
			msg.obj = result;
			msg.what = 1001;
			masterSkillHandler.sendMessage(msg);
		}
	}
	@Override
	public void onHttpFail(int wrong, long rid) {
		if (rid == falg_up_skill) {
			upSkillHandler.sendEmptyMessage(1002);
		}
		if (rid == flag_master_skill) {
			masterSkillHandler.sendEmptyMessage(1002);
		}
		if (rid == flag_all_skill) {
			allSkillHandler.sendEmptyMessage(1002);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_data_alter_back:
			finish();
			break;
		case R.id.bt_alter_password_finish:
			// Element 0 holds the big ids and element 1 the small ids, as used below.
			String[] rt_skill=mAdapter.getSkills();
			rt_big_ids=rt_skill[0];
			rt_small_ids=rt_skill[1];
			// No big id selected stops the save before any request is sent.
			if (AppValidationMgr.isEmpty(rt_big_ids)) {
				toast("请选择您的技能");
				return;
			}
			LogUtil.e("" + rt_big_ids);
			LogUtil.e(rt_small_ids);
			dialog_up_skill = DialogUtil.showProgressDialog(mActivity, "",
					"正在更新技能...", null);
			falg_up_skill = HttpRequest.setMasterSkill(mActivity, DataInfo.UID,
					rt_small_ids, rt_big_ids);
			break;
		}
	}
	/**
	 * Parses the body as a JSON array of SkillBigInfo and appends it; only after a successful
	 * parse does it start the saved-skills request, so a parse failure ends the chain with an
	 * unmarked list.
	 */
	Handler allSkillHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				String result = (String) msg.obj;
				Gson gson = new Gson();
				LogUtils.d("result:" + result);
				List<SkillBigInfo> list;
				try {
					list = gson.fromJson(result,
							new TypeToken<ArrayList<SkillBigInfo>>() {
							}.getType());
				} catch (JsonParseException e) {
					LogUtils.e(e);
					if (dialog_up_skill != null) {
						dialog_up_skill.dismiss();
					}
					break;
				}
				// Gson returns null for an empty body, in which case nothing is added but the
				// saved-skills request still starts.
				if (list != null) {
					list_skill_big.addAll(list);
				}
				flag_master_skill = HttpRequest.getMasterSkill(mActivity,
						DataInfo.UID);
				if (dialog_up_skill != null) {
					dialog_up_skill.dismiss();
				}
				break;

			case 1002:
				if (dialog_up_skill != null) {
					dialog_up_skill.dismiss();
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Expects an object with comma-separated "rt_big_ids" and "rt_small_ids". For "3,7" and
	 * "11,12", list_small_id gets "11" and "12", and the map becomes {"3"→"11,12", "7"→"11,12"};
	 * empty pieces from split are skipped by the isEmpty checks.
	 */
	Handler masterSkillHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				String result = (String) msg.obj;
				LogUtils.d("result:" + result);
				System.out.println(result);
				try {
					JSONObject obj = new JSONObject(result);
					big_id = obj.optString("rt_big_ids").split(",");
					String smallTypeId_str = obj.optString("rt_small_ids");
					small_id = smallTypeId_str.split(",");
					for (String id : small_id) {
						if (!AppValidationMgr.isEmpty(id)) {
							list_small_id.add(id);
						}
					}
					Map<String,String> map=new HashMap<String, String>();
					for (int i = 0; i < big_id.length; i++) {
						if (!AppValidationMgr.isEmpty(big_id[i])) {
							map.put(big_id[i], smallTypeId_str);
						}
					}
					// The adapter receives the map and is refreshed so rows redraw with the saved
					// marks.
					mAdapter.setSkillIDMap(map);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					LogUtils.e(e);
				}
				if (dialog_up_skill != null) {
					dialog_up_skill.dismiss();
				}
				break;

			case 1002:
				if (dialog_up_skill != null) {
					dialog_up_skill.dismiss();
				}
				// The saved skills could not be had: the full list is shown with none marked.
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * A reply with status 200 shows a toast and closes the activity; any other status or
	 * unparseable JSON only closes the dialog, leaving the user on the screen.
	 */
	Handler upSkillHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				String result = (String) msg.obj;
				System.out.println(result);
				try {
					JSONObject obj = new JSONObject(result);
					// This local shadows the status field read from the intent.
					int status = obj.optInt("status");
					if (status == 200) {
						CommonUtil.myToastA(mActivity, "修改成功");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (dialog_up_skill != null) {
					dialog_up_skill.dismiss();
				}
				break;

			case 1002:
				if (dialog_up_skill != null) {
					dialog_up_skill.dismiss();
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Static, so the callback set through sendSkillId is held apart from any one activity
	 * instance.
	 */
	private static SendSkillId skillId;

	public static void sendSkillId(SendSkillId skillId) {
		SkillCheckActivity.skillId = skillId;
	}
	public interface SendSkillId{
		public void callBackId(String big_id,String small_id,String big_skill_name);
	}
}
