/*
 * Shows a version name, a package size and HTML release notes, and starts DownloadService with the
 * download link when its button is pressed. The chained setters store values that init reads once.
 * They must therefore be called before init runs, and later calls do not change the shown text.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.http.DownloadService;
import com.jalvavan.master.utils.MeasureUtil;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private Button mBtnConfirm;
    private TextView mTextTitle;
    private TextView mTextSize;
    private TextView mTextContent;
    private String content;      //更新内容
    private String size;         //安装包大小
    private String versionName;  //版本号
    private String url;          //下载链接

    public UpdateDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public int getDialogWidth() {
        return (int) (MeasureUtil.getScreenWidth(context) * 0.83);
    }

    /**
     * size passes through String.valueOf and versionName through string concatenation, so a null
     * value is shown as the text "null".
     */
    @Override
    protected void init() {
        super.init();
        mBtnConfirm = (Button) view.findViewById(R.id.btn_update_ok);
        mTextTitle = (TextView) view.findViewById(R.id.tv_update_version);
        mTextSize = (TextView) view.findViewById(R.id.tv_update_size);
        mTextContent = (TextView) view.findViewById(R.id.tv_update_content);


        mBtnConfirm.setOnClickListener(this);
        mTextTitle.setText("" + versionName);
        mTextSize.setText(String.valueOf(size));

        // Flag 0 is the legacy HTML mode on API 24 and up; older releases only have the deprecated
        // one-argument form.
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(content, 0) : Html.fromHtml(content);

        mTextContent.setText(spanned);
    }

    /**
     * Each setter returns this so the calls can be chained.
     */
    public UpdateDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateDialog setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public UpdateDialog setDownUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateDialog setDownSize(String size) {
        this.size = size;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update_ok:
                // The link reaches the service as the "url" extra, and this code leaves the dialog
                // open afterwards.
                Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra("url", url);
                context.startService(intent);
                break;
        }

    }
}
