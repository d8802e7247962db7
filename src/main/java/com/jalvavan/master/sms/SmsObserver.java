/*
 * Reads the newest received message each time the SMS store changes and reports a verification
 * code found in it. The handler is both the thread the callbacks run on and the target for codes,
 * so codes arrive on the handler's thread. Each change queries the inbox for messages newer than
 * MAX_AGE, newest first, looks only at the first row and takes the first run of 4 to 6 digits that
 * stands alone. mLastMessageId keeps repeated change events from resending a code that was already
 * reported.
 */
package com.jalvavan.master.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;

import com.jalvavan.master.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码监听: registered on content://sms, it reads the newest received message when the SMS
 * store changes and, when that message holds a verification code (4 to 6 digits), sends it to
 * the handler as Message what 1001, obj the code (text). Each message's code is sent once.
 */
public class SmsObserver extends ContentObserver {

    /** 发送验证码的消息类型 */
    private static final int MSG_RECEIVED_CODE = 1001;
    /** Only messages received within this time are read (ms) */
    private static final long MAX_AGE = 2 * 60 * 1000L;
    /**
     * The lookarounds reject digits next to the match, so "1234567" matches nothing, while "code
     * 4821." yields 4821.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Activity mActivity;
    private final Handler mHandler;
    /**
     * Starts at -1, before any message has been reported.
     */
    private long mLastMessageId = -1;

    public SmsObserver(Activity activity, Handler handler) {
        super(handler);
        mActivity = activity;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // The Uri variant only forwards, so both callback forms take the same path.
        onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                    new String[]{Telephony.Sms._ID, Telephony.Sms.BODY, Telephony.Sms.DATE},
                    Telephony.Sms.DATE + ">?",
                    new String[]{String.valueOf(System.currentTimeMillis() - MAX_AGE)},
                    Telephony.Sms.DATE + " DESC");
            // No row means no recent received message; an empty result is normal and not an error.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(Telephony.Sms._ID));
            String body = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Sms.BODY));
            // The same id as last reported means the store changed for some other reason, so
            // nothing is resent.
            if (id == mLastMessageId || body == null) {
                return;
            }
            Matcher matcher = CODE.matcher(body);
            if (matcher.find()) {
                // The id is stored only when a code is found, so a later change still rechecks a
                // message that had no code.
                mLastMessageId = id;
                mHandler.obtainMessage(MSG_RECEIVED_CODE, matcher.group(1)).sendToTarget();
            }
        } catch (RuntimeException e) {
            // No permission to read SMS, or no SMS store on this device.
            LogUtils.e("读取短信失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
