/*
 * Base for the handler of one message tag. BaseSdkInterface routes the game's messages to
 * onReceiveH5Msg by getTag and sets sdkInterface, through which sendMessageToH5 replies.
 */
package com.sdk.base.msg;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.BaseSdkInterface;
import com.sdk.base.SDKDef;

public abstract class AbstractMsgHandler<T extends BaseSdkInterface> {

    private T sdkInterface;

    /**
     * 消息的tag, routes the game's messages to this handler
     */
    public abstract String getTag();

    public abstract void onReceiveH5Msg(int event, JSONObject jsonObject);

    public T getSdkInterface() {
        return sdkInterface;
    }

    public void setSdkInterface(T sdkInterface) {
        this.sdkInterface = sdkInterface;
    }

    /**
     * Puts the event id and this handler's tag into data in place, so a reply carries the same
     * routing keys as incoming messages. setSdkInterface must have run first.
     */
    protected void sendMessageToH5(int event, JSONObject data) {
        data.put(SDKDef.EVENT_ID, event);
        data.put(SDKDef.EVENT_TAG, getTag());
        getSdkInterface().CallBackToJS(data);
    }
}
