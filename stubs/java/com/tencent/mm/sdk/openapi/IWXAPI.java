// Stand-in for the WeChat SDK (not served by any registry): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands the request to WeChat; false when it could not be sent. */
    boolean sendReq(SendMessageToWX.Req req);
}
