package com.torderel.h5;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torderel.sdk.utils.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;

/**
 * The object each web view adds under a bridge name. The page calls
 * window[name].call(method, args), args being one JSON value (empty or null means {}); it runs the
 * target's one-argument @JavascriptInterface method of that name and returns its result as a
 * string: "" for void, and "" for an unknown method or a failure.
 */
public class JsBridgeDispatcher {

    private final Object target;

    JsBridgeDispatcher(Object target) {
        this.target = target;
    }

    @JavascriptInterface
    public String call(String method, String args) {
        try {
            // Any JSON value passes through as parsed: "5" gives Integer 5, "[1]" a JSONArray,
            // "null" JSONObject.NULL.
            Object arg = TextUtils.isEmpty(args) ? new JSONObject() : new JSONTokener(args).nextValue();
            // getMethods lists public methods only, inherited ones included. The first one
            // matching name, one parameter and the annotation is invoked; no other overload is
            // tried.
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterTypes().length == 1
                        && m.isAnnotationPresent(JavascriptInterface.class)) {
                    // If the parameter type does not accept the parsed value, invoke throws, and
                    // the call ends in "" like any other failure.
                    Object result = m.invoke(target, arg);
                    return result == null ? "" : String.valueOf(result);
                }
            }
            Logger.e("js call native: no method " + method);
        } catch (Exception e) {
            Logger.e("js call native: " + method + "(" + args + ") failed: " + e);
        }
        return "";
    }
}
