/*
 * With the start count raised first, the start is not the first one: the clipboard invite stays
 * untouched and the onCreate log carries an empty RSID.
 */
package com.q1.sdk.impl;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;

import com.q1.sdk.utils.Q1SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Device;

@RunWith(RobolectricTestRunner.class)
public class ChannelLaterStartTest {

    @Test
    public void laterStartDoesNotReadTheClipboard() throws Exception {
        // Must run before Device.start.
        Q1SpUtils.incrementStartNum();
        ClipboardManager cm = ChannelJobTest.clipboard("(0:88)");
        Device.start();
        assertEquals("(0:88)", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("", ChannelJobTest.startLog("onCreate").get("RSID"));
    }
}
