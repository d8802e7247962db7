/*
 * Static helpers that build an AlertDialog or ProgressDialog on the given Context, show it at once
 * and return it. Each helper that builds a dialog itself wraps construction and show() in a try
 * that prints any Throwable and returns null, so callers must null-check the result. Overloads
 * taking int resource ids resolve them with getString and delegate to the String versions. The
 * two-button helpers hand one listener to both buttons, and that listener tells them apart by its
 * which argument.
 */
package com.jalvavan.master.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.text.Spanned;
import android.view.View;

import com.jalvavan.master.utils.CommonUtil;

/**
 * 弹窗工具类
 */
public final class DialogUtil {

	public static Dialog showOKDialog(Context activity, String title,
			String message, OnClickListener listenerOK) {
		try {
			AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle(title);
			dlg.setMessage(message);
			// setButton with a label and listener fills the positive button slot, here with a
			// fixed confirm label.
			dlg.setButton("确认", listenerOK);
			dlg.show();
			return dlg;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Dialog showOKDialog(Context activity, int title,
			int message, OnClickListener listenerOK) {

		// getString runs outside any try, so an unknown resource id throws here instead of
		// yielding null.
		return showOKDialog(activity, activity.getString(title),
				activity.getString(message), listenerOK);
	}

	/**
	 * 显示带两个按钮的弹出对话框，标题为空时不设置标题
	 *
	 * @param txtOK    按钮文字
	 * @param txtCancel    按钮文字
	 */
	public static Dialog showTowButtonDialog(Context activity, String title,
											 Spanned message, String txtOK, String txtCancel, OnClickListener listener) {
		try {
			AlertDialog dlg = new AlertDialog.Builder(activity).create();
			// The title is set only when CommonUtil.isNull(title) returns false; otherwise the
			// dialog is shown without a title.
			if(!CommonUtil.isNull(title)){
				dlg.setTitle(title);
			}
			// Taking Spanned keeps any styling spans in the message text.
			dlg.setMessage(message);
			dlg.setButton(txtOK, listener);
			// setButton2 fills the negative slot with the same listener, which receives
			// DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE as which.
			dlg.setButton2(txtCancel, listener);
			dlg.show();
			return dlg;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 显示带两个按钮的弹出对话框
	 *
	 * @param txtOK    按钮文字
	 * @param txtCancel    按钮文字
	 */
	public static Dialog showTowButtonDialog(Context activity, String title,
			String message, String txtOK, String txtCancel, OnClickListener listener) {
		try {
			AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle(title);
			dlg.setMessage(message);
			dlg.setButton(txtOK, listener);
			dlg.setButton2(txtCancel, listener);
			dlg.show();
			return dlg;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
	public static Dialog showTowButtonDialog(Context activity, int title,
			int message, int txtOK, int txtCancel, OnClickListener listener) {
		// getString returns String, so this resolves to the String-message overload, which sets
		// the title unconditionally.
		return showTowButtonDialog(activity, activity.getString(title),
				activity.getString(message), activity.getString(txtOK), activity.getString(txtCancel), listener);
	}
	/**
	 * 显示带一个按钮的弹出对话框
	 */
	public static Dialog showOneButtonDialog(Context activity, String title,
											 String message, String txtOK,
											 OnClickListener listener) {
		try {
			AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle(title);
			dlg.setMessage(message);
			dlg.setButton(txtOK, listener);
			dlg.show();
			return dlg;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 显示带两个按钮的弹出对话框
	 */
	public static Dialog showTwoButtonDialog(Context activity, String title,
			String message, String txtOK, String txtCancel,
			OnClickListener listener) {
		try {
			AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle(title);
			dlg.setMessage(message);
			dlg.setButton(txtOK, listener);
			dlg.setButton2(txtCancel, listener);
			dlg.show();
			return dlg;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Dialog showOKCancelDialog(Context activity, String title,
			String message, OnClickListener listener) {
		// Uses fixed confirm and cancel labels; the single listener sees either button press.
		return showTwoButtonDialog(activity, title, message, "确认", "取消",
				listener);
	}

	public static Dialog showOKCancelDialog(Context activity, int title,
			int message, OnClickListener listenerOK) {

		return showOKCancelDialog(activity, activity.getString(title),
				activity.getString(message), listenerOK);
	}

	public static Dialog showProgressDialog(Context activity, String title,
			String message, OnCancelListener listenerCancel) {
		try {
			ProgressDialog prgDlg = new ProgressDialog(activity);
			prgDlg.setMessage(message);
			// A ProgressDialog is cancelable by default, so a back-key press reaches
			// listenerCancel.
			prgDlg.setOnCancelListener(listenerCancel);
			prgDlg.show();
			return prgDlg;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Declared to return ProgressDialog, so callers can update the message or dismiss it without a
	 * cast.
	 */
	public static ProgressDialog showProgressDialog(Context activity, String message,
													OnCancelListener listenerCancel) {
		try {
			ProgressDialog prgDlg = new ProgressDialog(activity);
			prgDlg.setMessage(message);
			prgDlg.setOnCancelListener(listenerCancel);
			prgDlg.show();
			return prgDlg;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Dialog showProgressDialog(Context activity, int title,
			int message, OnCancelListener listenerCancel) {

		return showProgressDialog(activity, activity.getString(title),
				activity.getString(message), listenerCancel);
	}

	public static Dialog showErrorDialog(Context activity, String title,
			String message, OnClickListener listenerOK) {

		// showOKDialog only returns an AlertDialog or null, so this cast cannot fail, and a null
		// from a failed show passes straight through.
		AlertDialog dlg = (AlertDialog) showOKDialog(activity, title, message,
				listenerOK);
		// The alert icon is added after the dialog is already showing; the null check skips it
		// when building failed.
		if (dlg != null)
			dlg.setIcon(android.R.drawable.ic_dialog_alert);
		return dlg;
	}

	public static Dialog showErrorDialog(Context activity, int title,
			int message, OnClickListener listenerOK) {

		return showErrorDialog(activity, activity.getString(title),
				activity.getString(message), listenerOK);
	}

	public static Dialog showCustomDialog(Context activity, String title,
			View contentView) {
		try {
			AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.setTitle(title);
			// The caller's view replaces the message area. A view that already has a parent makes
			// show() throw, which ends in the null return.
			dlg.setView(contentView);
			dlg.show();
			return dlg;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Dialog showCustomDialog(Context activity, int title,
			View contentView) {

		return showCustomDialog(activity, activity.getString(title),
				contentView);
	}

}
