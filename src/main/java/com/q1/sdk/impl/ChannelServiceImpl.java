/*
 * Holds the two channel ids, radid and rsid, preferring values saved in shared preferences over
 * those packaged in the app's metadata. The constructor resolves each id on its own.
 * checkClipboardInvite can take both ids from an invite text on the clipboard around first launch.
 * saveIds overwrites either id when given a non-empty value. Both paths persist through Q1SpUtils,
 * so later instances start from the saved values.
 */
package com.q1.sdk.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.service.ChannelService;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

public class ChannelServiceImpl implements ChannelService {
    public static final String TAG = "ChannelService";
    private String radid;
    private String rsid;

    /**
     * Each id falls back to metadata on its own, so a saved radid can end up paired with the
     * packaged rsid.
     */
    public ChannelServiceImpl() {
        // 优先取保存的本地的rsid、radid，没有才取apk中带的
        radid = Q1SpUtils.getRadid();
        rsid = Q1SpUtils.getRsid();
        if (TextUtils.isEmpty(radid)){
            radid = Q1MetaUtils.radid();
        }
        if (TextUtils.isEmpty(rsid)){
            rsid = Q1MetaUtils.rsid();
        }
    }

    @Override
    public String getRadid() {
        return radid;
    }

    @Override
    public void checkClipboardInvite(Context context) {
        // 只有在首次打开时候才生效，只验证一次
        if ( Q1SpUtils.getStartNum() > 1 ) return;
        // Uses the SDK's stored context rather than the context argument.
        ClipboardManager cm = (ClipboardManager) Q1Sdk.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (!cm.hasPrimaryClip()){
            return;
        }
        ClipData clipData = cm.getPrimaryClip();
        if (clipData== null){
            return;
        }
        ClipData.Item item = clipData.getItemAt(0);
        if (item == null){
            return;
        }

        CharSequence txt = item.getText();
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        String text = txt.toString();
        if (MatcherUtils.matchRadidAndRsid(text)){
            // 匹配成功之后分割数据
            String idString = text.substring(1, text.length() - 1);
            String[] ids = idString.split(":");
            // Exactly two parts are required; with any other count the ids stay as they are and
            // the clipboard is left untouched.
            if ( ids.length == 2){
                // radid一致且本地没有rsid，或本地没有radid时更新
                if (TextUtils.equals(radid, ids[0]) && TextUtils.isEmpty(rsid) || TextUtils.isEmpty(radid)){
                    radid = ids[0];
                    rsid = ids[1];
                    Q1SpUtils.saveRadid(radid);
                    Q1SpUtils.saveRsid(rsid);
                }
                // 清空剪切板数据
                cm.setPrimaryClip(ClipData.newPlainText("clear text copy", ""));
            }
        }
    }

    @Override
    public void saveIds(String radid, String rsid) {
        // Empty arguments are skipped, so either id can be updated alone while the other keeps its
        // current value.
        if (!TextUtils.isEmpty(radid)){
            Q1SpUtils.saveRadid(radid);
            this.radid = radid;
        }
        if (!TextUtils.isEmpty(rsid)){
            Q1SpUtils.saveRsid(rsid);
            this.rsid = rsid;
        }
    }

    @Override
    public String getRsid() {
        return rsid;
    }
}
