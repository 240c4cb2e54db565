/*
 * Forwards playback callbacks from the DataSourceListener base into the owning CoreSdk's
 * packetWriter, using one writer method per callback and skipping the write whenever packetWriter
 * is null. onResult, onStatusCode and onSwitchState also stop the SDK on one status code. Because
 * stop clears packetWriter, later callbacks write nothing. onJson also passes any delayTime field
 * to recordDelay.
 */
package com.garritor;

import com.smart.base.BasePlayer;
import com.smart.base.DataSourceListener;
import com.smart.play.PlaySdkManager;

import org.json.JSONException;
import org.json.JSONObject;

class CoreSdkCallbackAdapter extends DataSourceListener {
     /**
      * Must be set before any callback arrives; every handler except onDelay dereferences it
      * without a null check.
      */
     CoreSdk coreSdk;

    @Override
    public void onResult(boolean result, int type, String message) {
        // The write comes before the stop check, because stop sets packetWriter to null.
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeShortString(type,message);
        }
        if (60504001 == type) {
            coreSdk.stop();
        }
    }

    @Override
    public void onJson(String result) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeName(result);
            // Parsing happens only while a writer exists. Malformed JSON is printed and its delay
            // skipped, but the raw text has already been written.
            try {
                JSONObject object = new JSONObject(result);
                if(object.has("delayTime")){
                    int delay = object.getInt("delayTime");
                    coreSdk.recordDelay(delay);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onMessageDetail(int i, String str, String str2) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeIntStrings(i,str,str2);
        }
    }

    @Override
    public void onCounter(int i, int j) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeShortPair(i,j);
        }
    }

    @Override
    public void onPair(int i, int j) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeIntPair(i,j);
        }
    }

    @Override
    public void onErrorInfo(int i, String str, String str2) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeShortStrings(i,str,str2);
        }
    }

    @Override
    public void onLongEvent(int i, long j) {
        if(coreSdk.packetWriter != null){
            // Only the event id is written: an i of 1 selects one code and any other value the
            // other, while j is dropped.
            int eventId = i == 1?60504004:60504003;
            coreSdk.packetWriter.writeShort(eventId);
        }
    }

    @Override
    public void onHandleEvent(BasePlayer iBasePlay, int i, int i2) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeIntPair(i,i2);
        }
    }

    @Override
    public void onHandleCode(BasePlayer iBasePlay, int i) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeByte(i);
        }
    }

    @Override
    public void onStatusCode(int i) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeShort(i);
        }
        if (60504001 == i) {
            coreSdk.stop();
        }
    }

    @Override
    public void onHandleMessage(BasePlayer iBasePlay, int i, String str) {
        // Reuses the status-code path, including its stop check; the message text is not written.
        onStatusCode(i);
    }

    @Override
    public void onMessage(String str) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeText(str);
        }
    }

    @Override
    public void onEvent(BasePlayer iBasePlay, int i, int i2) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeBytePair(i,i2);
        }
    }



    @Override
    public void onSwitchState(boolean z, int i) {
        if(coreSdk.packetWriter != null){
            // Writes only when the flag matches hardware support, that is true with support or
            // false without it. The stop check below runs whether or not a writer exists.
            if(PlaySdkManager.isHardwareSupported() && z || !PlaySdkManager.isHardwareSupported() && !z){
                coreSdk.packetWriter.writeShort(i);
            }
        }
        if (60504001 == i) {
            coreSdk.stop();
        }
    }

    @Override
    public void onText(int i, String str) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeIntString(i,str);
        }
    }

    @Override
    public void onRaw(String str) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeString(str);
        }
    }

    @Override
    public void onData(String str) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeLabel(str);
        }
    }

    @Override
    public void onPlayInfo(int i) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeByte(i);
        }
    }

    @Override
    public void onDelay(int i) {
        super.onDelay(i);
    }

    @Override
    public void onFlagged(String str, boolean z) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeStringFlag(str,z);
        }
    }

    @Override
    public void onFrameInfo(int i) {
        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeMarker(i);
        }
    }

    @Override
    public void onNetworkInfo(int i) {

        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeEnd(i);
        }

    }

    @Override
    public void onCode(int i) {

        if(coreSdk.packetWriter != null){
            coreSdk.packetWriter.writeInt(i);
        }

    }

    @Override
    public void onStart() {
        if(coreSdk.packetWriter != null){
            // Flushes whatever the earlier callbacks wrote.
            coreSdk.packetWriter.flush();
        }
    }


}
