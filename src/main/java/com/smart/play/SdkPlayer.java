/*
 * Base player that other players extend. create picks the soft or hard implementation from a
 * decode type, and the class keeps the state subclasses share: context, data source, display,
 * monitor lock, started flag, id and listeners. Lifecycle methods that are not overridden throw a
 * NullPointerException through throw null. audioPauseResume, removeFirstFrameTimeout and
 * stopByChange do nothing.
 */
package com.smart.play;

import android.content.Context;

import com.smart.base.BasePlayer;
import com.smart.log.SmartLog;

public class SdkPlayer extends BasePlayer{
    private static final String TAG = "SdkPlayer-j";

    public final static int DECODE_TYPE_SOFT = 1;
    public final static int DECODE_TYPE_HARD = 2;

    protected Context mActivity = null;
    protected SmartPlayDataSource mDataSource = null;
    protected SdkDisplay mSurfaceView = null;
    /**
     * The monitor for start, stop, setDataSource and setDisplay. stop also waits on it.
     */
    protected final byte[] lock = new byte[0];
    /**
     * Volatile because it is set under lock by callers and cleared by a handler thread without the
     * lock.
     */
    protected volatile boolean started = false;
    protected int mId = 0;
    protected PlayerErrorListener mOnPlayerErrorListener = null;
    protected VideoSizeListener mOnVideoSizeChangedListener = null;
    protected HardDecodeErrorListener mOnHardDecodeErrorListener = null;

    /**
     * Returns null for any type other than the two constants.
     */
    public static SdkPlayer create(Context context, int type){
        SmartLog.i("SdkPlayer-j",  "create type=" + type);
        if(type == DECODE_TYPE_SOFT){
            return new SdkPlayerSoftImpl(context);
        }else if(type == DECODE_TYPE_HARD){
            return new HardPlayer(context);
        }
        return null;
    }

    public int getId() {
        return mId;
    }

    public DataSource getDataSource(){
        return mDataSource;
    }

    public SdkDisplay getmSurfaceView() {
        return mSurfaceView;
    }

    public void audioPauseResume(boolean play){
    }
    public SdkDisplay detachDisplay(){
        throw null;
    }
    public void pause(){
        throw null;
    };
    public void release(){
        throw null;
    }
    public void release(boolean keepCommonState){
        throw null;
    };
    public void removeFirstFrameTimeout(){

    }
    public void resume(){
        throw null;
    }
    public void setDataSource(DataSource dataSource){
        throw null;
    }
    public void setDisplay(SdkDisplay display){
        throw null;
    }
    public int start(){
        throw null;
    }
    public void stop(){
        throw null;
    };
    public void stopByChange(){

    }

    public void setOnHardDecodeErrorListener(HardDecodeErrorListener listener) {
        mOnHardDecodeErrorListener = listener;
    }

    public void setOnPlayerErrorListener(PlayerErrorListener listener) {
        mOnPlayerErrorListener = listener;
    }

    public void setOnVideoSizeChangedListener(VideoSizeListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
}
