/*
 * Implements the player listener interfaces as well as the engine callbacks, so one object
 * receives both kinds of events. Every engine method forwards to a session method, some dropping
 * arguments and several sharing one target, while the session methods themselves are empty. A
 * subclass that overrides an engine method without calling super cuts that event off from its
 * session method.
 */
package com.smart.base;

import android.view.MotionEvent;

import com.smart.play.PlayerErrorListener;
import com.smart.play.VideoSizeListener;

/**
 * Listener of a play session. The engine (data sources, players, PlaySdkManager) reports through
 * the engine events below; each is handed on to the session event that BaseSdk overrides.
 * Session events do nothing by default.
 */
public abstract class DataSourceListener implements VideoSizeListener, PlayerErrorListener {

    // ---- session events ----

    public void onConnect() {
    }

    public void onChangeNetwork(String ispCode) {
    }

    public void onTouch(int type, int action, int pointerCount, int[] xs, int[] ys, float[] pressures, int[] sizes, MotionEvent motionEvent) {
    }

    public void onCloudNotify(int notifyType, String notifyContent) {
    }

    public void onSensor(int sensorType, int action) {
    }

    public void onDisconnect(boolean isDtls, int errCode) {
    }

    public void onDisconnect(boolean isDtls, int errCode, String errMsg) {
    }

    public void onReconnect(int count) {
    }

    public void onDisconnectCode(int code) {
    }

    public void onRequestPermission(String permission) {
    }

    public void onApplyCtrlAnswer(String msg, boolean isAccept) {
    }

    public void onApply() {
    }

    public void onApplyCtrl(String userName) {
    }

    public void onOutCopy(String content) {
    }

    public void onInputCursor(int action) {
    }

    public void onTransMsg(int type, String message, String serviceName) {
    }

    public void onTransMsgRes(int status, String transactionId, String service) {
    }

    public void onRenderFirstFrame(BasePlayer player, int width, int height) {
    }

    public void onPlayError(BasePlayer player, int errorCode, String errorMsg) {
    }

    public void onStreamingProtocolChange(int type) {
    }

    public void onChangeResolution(int width, int height) {
    }

    public void onChangeResolution(BasePlayer player, int width, int height) {
    }

    public void onPhoneRotation(int rotation) {
    }

    public void onPhoneRotation(BasePlayer player, int rotation) {
    }

    public void onSetRotationRes(int code) {
    }

    public void onInfo(String info) {
    }

    public void onDelayTime(int delayTime) {
    }

    public void onDataTimeout(int state, long time) {
    }

    public void onCameraOpen() {
    }

    public void onAccessKeyExp() {
    }

    // ---- engine events ----

    public void onConnected() {
        // onConnected and onPlayStart both end in onConnect, so a normal connect and a granted
        // preempting play look the same to a subclass.
        onConnect();
    }

    /**
     * A preempting play was granted; the session is up as on onConnected.
     */
    public void onPlayStart() {
        onConnect();
    }

    public void onIspChanged(String ispCode) {
        onChangeNetwork(ispCode);
    }

    /**
     * ret is the driver's result for the touch (-2 when control is not allowed).
     */
    public void onTouchResult(int action, int ret, int count, int[] x, int[] y, float[] pressure, int[] ids, MotionEvent event) {
        // The arguments pass across in order, so onTouch's type slot gets action, its action slot
        // gets ret, and its sizes slot gets ids.
        onTouch(action, ret, count, x, y, pressure, ids, event);
    }

    /**
     * The cloud phone turned one of its sensors (location, mic, camera...) on or off.
     */
    public void onStateChanged(int type, int state) {
        // type names the sensor and state gives its new on or off value, passed on as onSensor's
        // sensorType and action.
        onSensor(type, state);
    }

    /**
     * The cloud phone opened its camera, so the local camera is in use.
     */
    public void onSensorReady() {
        onCameraOpen();
    }

    /**
     * Capture asks for a permission it lacks.
     */
    public void onSendMessage(String permission) {
        onRequestPermission(permission);
    }

    public void onDisconnected(boolean isDtls, int code, String msg) {
        // This fills the three-argument onDisconnect, while onPlayError(boolean, int) fills the
        // two-argument one. A subclass must override both to see every disconnect.
        onDisconnect(isDtls, code, msg);
    }

    public void onReconnect(int times, int errCode) {
        // errCode is dropped here, so only the attempt count reaches onReconnect(int), just as
        // from onReconnectCount.
        onReconnect(times);
    }

    public void onReconnectCount(int count) {
        onReconnect(count);
    }

    /**
     * Reconnecting is refused because the session has expired.
     */
    public void onReconnectBlocked() {
        // An expired session blocks reconnecting and is reported through onAccessKeyExp.
        onAccessKeyExp();
    }

    public void onPlayError(boolean isDtls, int errCode) {
        onDisconnect(isDtls, errCode);
    }

    public void onPlayResult(boolean success, int code) {
        // A successful play result reaches no session event. Failures share onDisconnectCode with
        // onWebrtcError.
        if (!success) {
            onDisconnectCode(code);
        }
    }

    public void onWebrtcError(int code) {
        onDisconnectCode(code);
    }

    public void onOfferFailed(int protocolType) {
        // A failed offer is reported as a protocol change carrying the protocol type.
        onStreamingProtocolChange(protocolType);
    }

    public void onTimeout(int type, long time) {
        onDataTimeout(type, time);
    }

    public void onVideoStreamChangedEvent(int rotation) {
        onPhoneRotation(rotation);
    }

    public void onVideoSize(int width, int height) {
        // Both size callbacks without a player reach the same two-argument onChangeResolution.
        onChangeResolution(width, height);
    }

    public void onVideoSizeChanged(int width, int height) {
        onChangeResolution(width, height);
    }

    public void onMessage(int type, String msg, String detail) {
        // detail is dropped here and in onMessageData, and both type and code become notifyType.
        onCloudNotify(type, msg);
    }

    public void onMessageData(int code, String msg, String detail) {
        onCloudNotify(code, msg);
    }

    /**
     * Text the cloud phone put out, as its clipboard content.
     */
    public void onInputText(String text) {
        onOutCopy(text);
    }

    public void onDelayChanged(int delay) {
        onDelayTime(delay);
    }

    public void onPlayInfo(String info) {
        // Play info and network info share onInfo, so a subclass cannot tell them apart there.
        onInfo(info);
    }

    public void onNetInfo(String info) {
        onInfo(info);
    }

    /**
     * This engine event and the next four have no session counterpart and do nothing unless
     * overridden.
     */
    public void onEncodeType(int encodeType) {
    }

    public void onLogLevel(int level) {
    }

    public void onInputStatus(int type, int state) {
    }

    public void onStatusInfo(int count, String name) {
    }

    public void onClientStatus(int status) {
    }

    @Override
    public void onFirstFrame(BasePlayer player, int width, int height) {
        // The player overrides keep the BasePlayer argument, so they reach the player overloads of
        // the session events.
        onRenderFirstFrame(player, width, height);
    }

    @Override
    public void onVideoSizeChanged(BasePlayer player, int width, int height) {
        onChangeResolution(player, width, height);
    }

    @Override
    public void onRotationChanged(BasePlayer player, int rotation) {
        onPhoneRotation(player, rotation);
    }

    @Override
    public void onStreamError(BasePlayer player, int rotation) {
        onPhoneRotation(player, rotation);
    }

    @Override
    public void onError(BasePlayer player, int code, String desc) {
        onPlayError(player, code, desc);
    }
}
