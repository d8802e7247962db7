/*
 * Lets the user pick a logistics company from a searchable list with a letter index, and returns
 * the choice to the caller. onCreate first fills mContactInfoList from the cached body of the last
 * good reply, so the list can show at once. It then always asks the server for a fresh list. Each
 * load goes through initData, which prepares the list with ContactHelper, builds the side bar
 * index and creates a new ContactAdapter. The search box filters the full list into the adapter,
 * the side bar jumps to a letter, and a tap sends the chosen ContactInfo back as the result.
 */
package com.jalvavan.master.ui.vieorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.ContactAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.info.ContactInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.ContactHelper;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.views.IndexSideBar;

import java.util.ArrayList;
import java.util.List;

public class LogistCompanyActivity extends BaseUI {
    private static boolean DEBUG = false;

    private EditText mEditSearch;
    private TextView mTextLetterDialog, mTextSearch;
    private IndexSideBar mIndexSideBar;
    private ListView mLvContacts;
    private ContactAdapter mContactAdapter;
    /**
     * Full company list. initData replaces it with the list ContactHelper prepares, and every
     * search filters from it.
     */
    private List<ContactInfo> mContactInfoList = new ArrayList<>();
    /**
     * Sent as the keyword parameter of the company request.
     */
    private String mKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logist_company);
        initTitle("选择公司");
        mEditSearch = (EditText) findViewById(R.id.edt_intern_contacts_search);
        mTextLetterDialog = (TextView) findViewById(R.id.tv_letter_dialog);
        mIndexSideBar = (IndexSideBar) findViewById(R.id.sb_index_letter);
        mLvContacts = (ListView) findViewById(R.id.lv_contacts);
        mTextSearch = (TextView) findViewById(R.id.tv_intern_contacts_search);

        // Listeners are attached before any adapter exists, which is why the search watcher checks
        // mContactAdapter for null.
        initEvents();

        // The cache holds the raw body of the last reply that had at least one company, so it is
        // parsed with the same Results wrapper as a live reply.
        String json = SharedPreUtils.getString(this, "logist_json", "");

        if (!TextUtils.isEmpty(json)) {
            Results<List<ContactInfo>> rs = Results.fromJson(json, new TypeToken<List<ContactInfo>>() {
            }.getType());
            mContactInfoList.addAll(rs.data);
            initData();
        }
        // The request runs even when cached data was shown, and a good reply replaces the list.
        httpRequest();
    }

    @Override
    protected void initEvents() {
        mLvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is taken from the adapter and not from mContactInfoList, because after
                // a search the adapter holds the filtered list, whose positions differ.
                ContactInfo contactInfo = (ContactInfo) mContactAdapter.getItem(i);
                Intent mIntent = new Intent();
                // company_info is the key that LogisticsQueryActivity reads in onActivityResult.
                mIntent.putExtra("company_info", contactInfo);
                // 设置结果，并进行传送
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        mIndexSideBar.setOnTouchLetterListener(new IndexSideBar.OnTouchLetterListener() {
            @Override
            public void onTouchingLetterListener(String str) {
                mTextLetterDialog.setText(str);
                mTextLetterDialog.setVisibility(View.VISIBLE);
                // The first character of the touched index entry is looked up. A result of -1
                // means there is no section for it, so the list stays where it is.
                int position = mContactAdapter.getPositionForSection(str.charAt(0));
                if (position != -1) {
                    mLvContacts.setSelection(position);
                }
            }

            @Override
            public void onTouchedLetterListener() {
                mTextLetterDialog.setVisibility(View.GONE);
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each keystroke filters starting from the full mContactInfoList and not from the
                // previous filtered result.
                List<ContactInfo> contactInfos = ContactHelper.contactsFilter(s.toString(), mContactInfoList);
                if (mContactAdapter != null) {
                    mContactAdapter.updateContactInfoList(contactInfos);
                }
                if (DEBUG) {
                    showToast(s.toString());
                }
                // A non-empty query hides the search label if it is showing. Emptying the box
                // while the label is hidden shows it again.
                if (s.length() == 0 && mTextSearch.getVisibility() != View.VISIBLE) {
                    mTextSearch.setVisibility(View.VISIBLE);
                } else if (mTextSearch.getVisibility() == View.VISIBLE) {
                    mTextSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void httpRequest() {
        OkGo.<String>post("http://www.app-server.example/app.php/master/wuliu_list")
                .tag(this)
                .params("keyword", mKeyword)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Results<List<ContactInfo>> rs = Results.fromJson(json, new TypeToken<List<ContactInfo>>() {
                        }.getType());
                        if (rs != null) {
                            if (rs.isStatus()) {
                                // The list is cleared before adding, so cached entries are
                                // replaced and not duplicated.
                                mContactInfoList.clear();
                                mContactInfoList.addAll(rs.data);
                                // An empty successful reply neither rebuilds the adapter nor
                                // overwrites the cache.
                                if (mContactInfoList.size() > 0) {
                                    initData();
                                    SharedPreUtils.saveString(LogistCompanyActivity.this, "logist_json", json);
                                }
                            } else {
                                showToast(rs.getMessage());
                            }
                        } else {
                            // A null parse result falls back to the HTTP response message.
                            showToast(response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                    }
                });
    }

    @Override
    protected void initData() {
        // The prepared list replaces the field, so later filters and requests work on it. The
        // adapter and side bar are rebuilt from it on every load.
        mContactInfoList = ContactHelper.setupContactInfoList(mContactInfoList);

        final List<String> letterIndexList = ContactHelper.setupLetterIndexList(mContactInfoList);

        mIndexSideBar.setLetterIndexList(letterIndexList, false);
        mContactAdapter = new ContactAdapter(this, mContactInfoList);
        mLvContacts.setAdapter(mContactAdapter);
    }
}
