/*
 * The first thirteen methods are abstract, so every implementing app must write them. The rest
 * have empty default bodies and can be left out. Adding an abstract method here would break every
 * existing implementation, so new events take a default body like the ones below.
 */
package com.smart.sdk;

import android.view.MotionEvent;

import com.smart.api.NetLine;

import java.util.List;

/**
 * Events of a cloud phone session, handed to the app through the "sdkCallback" init parameter.
 * The app must handle the core session events; the others default to doing nothing.
 */
public interface SdkCallback {
    void onInitSuccess();

    void onInitFail(int code, String error);

    void onConnectSuccess();

    void onConnectFail(int errCode, String errMsg);

    void onStop();

    void onDisconnect(int code);

    void onDelayTime(int delayTime);

    void onRequestPermission(String permission);

    void onOutCopy(String clipper);

    void onFirstFrame(int width, int height);

    void onPhoneRotation(int rotation);

    void onNetworkConfig(List<NetLine> netLines);

    void onNetworkChangeError(int code);

    /**
     * From here on every event has an empty default body, so the SDK can raise it to apps that
     * ignore it.
     */
    default void onAccessKeyExp(int code, String msg) {
    }

    default void onApplyCtrl(String userName) {
    }

    default void onApplyCtrlAnswer(String msg, boolean isAccept) {
    }

    default void onAutoControlQuality(int width, int height, int fps, int bitrate) {
    }

    default void onChangeNetwork(String ispCode) {
    }

    default void onChangeResolution(int width, int height) {
    }

    default void onCloudNotify(int type, String content) {
    }

    default void onCtrlError(int code, String msg) {
    }

    default void onInfo(String info) {
    }

    default void onProgress(int progress) {
    }

    default void onReconnect(int count) {
    }

    default void onSendTransMsgRes(String service) {
    }

    default void onSensor(int sensorType, int action) {
    }

    /**
     * Like the other defaults, this does nothing unless overridden. The raw MotionEvent is passed
     * along with the values taken out of it.
     */
    default void onTouch(int action, int pointerCount, int[] xs, int[] ys, float[] pressures, int size0, int size1,
                         MotionEvent event, long time) {
    }

    default void onTransMsg(String service, String msg) {
    }

    default void setRotationRes(int code) {
    }

    default void onPictureSuccess(String pictures) {
    }

    default void onPictureFail(int code, String msg) {
    }
}
