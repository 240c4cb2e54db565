package com.garritor;

/**
 * Receives what local capture (camera, microphone) produces for the cloud phone. A missing
 * permission is passed on as a message.
 */
public abstract class CaptureCallback implements PermissionCallback {

    public abstract void sendString(byte[] data);

    public abstract void onInfo(String info);

    public abstract void onError(String error);

    public abstract void onAudioHead(int type, int sampleRate, int channels);

    public abstract void onVideoHead(int type, int width, int height, byte[] spsData, byte[] ppsData);

    /**
     * type 211 is audio, 199/212 video; order is the frame kind.
     */
    public abstract void onAvData(int type, int order, byte[] data);

    public abstract void onException(Exception e, String message);

    public abstract void onMessage(String info);

    @Override
    public void requestPermission(String permission) {
        onMessage(permission);
    }
}
