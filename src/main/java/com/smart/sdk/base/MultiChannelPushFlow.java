package com.smart.sdk.base;

import com.smart.sdk.CallBack;

/**
 * Control shared between several users of one cloud phone.
 */
public interface MultiChannelPushFlow {
    /**
     * Accepts or rejects another user's application to control the current instance.
     */
    void sendApplyCtrlAnswer(String applyUserId, boolean agreeOrDisagree, CallBack callBack);
}
