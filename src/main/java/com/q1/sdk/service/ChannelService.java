/*
 * Gives access to the radid and rsid channel ids, which can be filled in from a clipboard invite
 * or set directly.
 */
package com.q1.sdk.service;

import android.content.Context;

public interface ChannelService {


    String getRadid();

    String getRsid();

    void checkClipboardInvite(Context context);

    void saveIds(String radid, String rsid);
}
