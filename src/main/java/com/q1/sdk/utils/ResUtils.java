/*
 * Looks resources up by name at runtime with Resources.getIdentifier, in the package of Q1Sdk's
 * context, and inflates layouts found that way. The typed getters all share one private lookup,
 * and the inflateView overloads chain down to the three-argument form.
 */
package com.q1.sdk.utils;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.sdk.context.Q1Sdk;

/**
 * 主要涉及资源文件的操作，如根据资源名称获取资源ID，inflateView
 *
 */
public class ResUtils {

    private static int get(String resName, String defType) {
        String packageName = Q1Sdk.getInstance().getContext().getPackageName();
        // getIdentifier returns 0 when no resource has that name and type, so every name-based
        // getter returns 0 for a missing name.
        return getResources().getIdentifier(resName, defType, packageName);
    }

    public static int getColor(String resName) {
        return get(resName, "color");
    }

    public static int getDimen(String resName) {
        return get(resName, "dimen");
    }

    public static int getDrawable(String resName) {
        return get(resName, "drawable");
    }

    public static int getId(String resName) {
        return get(resName, "id");
    }

    public static int getLayout(String resName) {
        return get(resName, "layout");
    }

    public static Resources getResources() {
        return Q1Sdk.getInstance().getContext().getResources();
    }

    public static int getString(String resName) {
        return get(resName, "string");
    }

    public static String getString(int resId) {
        // Resolves through the current Activity instead of the context, so it needs Q1Sdk to hold
        // an Activity.
        return Q1Sdk.getInstance().getActivity().getString(resId);
    }

    public static int getStyle(String resName) {
        return get(resName, "style");
    }

    public static View inflateView(String layoutName) {
        return inflateView(layoutName, null);
    }

    public static View inflateView(String layoutName, ViewGroup parent) {
        return inflateView(layoutName, parent, false);
    }

    public static View inflateView(String layoutName, ViewGroup parent, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(Q1Sdk.getInstance().getContext());
        // A missing layout name gives id 0, which makes inflate throw Resources.NotFoundException.
        return inflater.inflate(getLayout(layoutName), parent, attachToRoot);
    }

}
