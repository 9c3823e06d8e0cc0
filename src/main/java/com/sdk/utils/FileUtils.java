/*
 * Reads a JSON file from the app's assets as UTF-8 text and parses it with fastjson.
 */
package com.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 读取assets下的json文件
     */
    public static JSONObject getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        // readLine drops line ends, so lines are joined with nothing between them. A read failure
        // is logged, and whatever text was read before it is still parsed.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            MyLogUtils.e(TAG, "getJson " + fileName + ":" + Log.getStackTraceString(e));
        }
        return JSONObject.parseObject(builder.toString());
    }
}
