/*
 * Generic server result. status decides success ("200") and login on another device ("-101"). The
 * getters supply fallbacks for count and message. fromJson builds the Results<T> type at runtime
 * so Gson can fill data with the requested element type.
 */
package com.jalvavan.master.info;

import android.text.TextUtils;
import android.util.Log;

import com.jalvavan.master.utils.GsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Results<T> {
	public String code;
	private String status;
	/**
	 * 返回信息
	 */
	private String message;

	private String errmsg;
	/**
	 * 返回数用量---比如提示 总共30条消费,现在只显示20条
	 */
	private String count;

	public T data;
	/**
	 * 我这里可能用于显示数据条数
	 */
	public String count_str;

	/**
	 * A null or empty count becomes "0", so callers can parse it without a null check.
	 */
	public String getCount(){
		if (TextUtils.isEmpty(count)){
			return "0";
		}
		return count;
	}

	/**
	 * Prefers message and falls back to errmsg. If both are null, the result is the text "null",
	 * because null + "" concatenates to "null".
	 */
	public String getMessage() {
		if (!TextUtils.isEmpty(message)) {
			return message+"";
		}
		return errmsg+"";
	}

	public boolean isOtherDeviceLogin() {
		return "-101".equals(status);
	}

	/**
	 * 请求是否成功
	 */
	public boolean isStatus() {
		return "200".equals(status);
	}

	@Override
	public String toString() {
		return "Results [status=" + status + ", msg=" + message + ", tCode="
				+ code + ", data=" + data + "]";
	}

	/**
	 * Example: fromJson(json, Foo.class) builds the type Results<Foo>, so data arrives as a Foo
	 * rather than a generic map. On any parse error it logs and returns null.
	 */
	public static Results fromJson(String json, Type t) {
		Results re = null;
		ParameterizedType PtHead = type(Results.class, t);
		try {
			re = (Results) GsonUtils.formJsonAdapter(json, PtHead);

		} catch (Exception e) {
			Log.e("huang", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return re;
	}

	/**
	 * Minimal ParameterizedType for the raw class and its arguments. The owner is null because
	 * Results is a top-level class.
	 */
	static ParameterizedType type(final Class raw, final Type... args) {
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}

			public Type[] getActualTypeArguments() {
				return args;
			}

			public Type getOwnerType() {
				return null;
			}
		};
	}
}
