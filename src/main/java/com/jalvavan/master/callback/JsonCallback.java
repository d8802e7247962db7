/*
 * Converts each OkGo response in convertResponse: it reads the whole body as text, closes the
 * response, and then asks dataType() for the target type by walking the subclass's generic
 * superclasses. Because the type comes from the class declaration, the callback must be a subclass
 * that names T.
 */
package com.jalvavan.master.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 网络请求的回调：turns the reply into T, the type argument the (usually anonymous) subclass
 * gives, e.g. new JsonCallback&lt;String&gt;(){...} or new DialogCallback&lt;Results&lt;Bean&gt;&gt;(this){...}.
 * For String the body text is handed over as it is; any other type is read from the body's JSON
 * with Gson. A subclass that leaves T open gets the body text.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // A missing body is treated as empty text.
        String text = body == null ? "" : body.string();
        // Closed once read to release the connection; only the text is needed afterwards.
        response.close();
        Type type = dataType();
        if (type == null || type == String.class) {
            return (T) text;
        }
        // A new Gson per call; JSON keys with no matching field are ignored, absent fields keep
        // Java defaults, and malformed JSON throws out of convertResponse.
        return new Gson().fromJson(text, type);
    }

    /**
     * The first concrete type argument met going up from the subclass to JsonCallback; null when
     * there is none.
     */
    private Type dataType() {
        Class<?> cls = getClass();
        while (cls != null && cls != JsonCallback.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                // Example: for class A extends DialogCallback<Results<Bean>>, A's generic
                // superclass yields Results<Bean>, a ParameterizedType, which is returned at once;
                // a type variable such as T is skipped and the walk moves one class up.
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
