/*
 * Plays a stream through a hardware video decoder, doing all decoder work on one HandlerThread
 * whose PlayerHandler handles numbered messages. start() creates that thread and arms a no-video
 * watchdog (message 40). The data source's stream callbacks post messages onto the thread: a
 * video-stream-start message (11) builds the HardVideoDecoder on the display's surface and starts
 * a decode loop (message 20) that reschedules itself after every frame. stop() releases the
 * decoder and the audio render, then posts message 1 and waits up to three seconds for the handler
 * to clear started before it quits the thread.
 */
package com.smart.play;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garritor.CommonStateHolder;
import com.garritor.DecodeStatus;
import com.garritor.DecoderCallback;
import com.garritor.HandlerUtil;
import com.garritor.HardVideoDecoder;
import com.garritor.InstanceInfo;
import com.garritor.LogReporter;
import com.garritor.SdkUtils;
import com.garritor.TrackingUtil;
import com.smart.base.DataSourceListener;
import com.smart.base.ErrorDialogs;
import com.smart.log.SmartLog;
import com.smart.videorender.ARender;
import com.smart.videorender.HardRender;

public class HardPlayer extends SdkPlayer {

    /**
     * Created on the handler thread when the audio stream changes (message 10), and released and
     * nulled by stop and stopByChange.
     */
    private AudioRender audioRender = null;
    private HardVideoDecoder hardDecoder = null;
    /**
     * Taken around decode in decodeVideoFrame and around the releases in stop and stopByChange, so
     * a release never runs in the middle of a decode call.
     */
    private final Object decoderLock = new Object();
    /**
     * Receives frames popped from the data source. When a decode fails without a PAUSE status, the
     * frame is copied back here from decodeBuffer.
     */
    private DecoderInputBuffer inputBuffer = new DecoderInputBuffer(null);
    /**
     * Holds a copy of the popped frame, stamped with fresh timestamps. This is what gets fed to
     * the decoder.
     */
    private DecoderInputBuffer decodeBuffer = new DecoderInputBuffer(null);
    /**
     * Registered as both the audio and the video stream listener in setDataSource, and set to null
     * by release.
     */
    private DataSourceCallback callback = new DataSourceCallback();

    private HandlerThread decodeThread = null;

    private Handler handler = null;

    /**
     * Lets onFirstFrame fire only once, from either onResolution or message 30. While it is still
     * true, message 11 sends no onVideoSizeChanged.
     */
    private boolean firstFrame = true;
    /**
     * Wall-clock time of the last frame fed to the decoder, or of start(). The watchdog measures
     * the no-video gap from here.
     */
    private long lastDataTime = 0;

    /**
     * Pacing state from the previous frame. -1 means no frame has been seen yet, so the first
     * frame is not delayed.
     */
    private long lastPts = -1;
    private long lastWallTime = -1;

    /**
     * Wall time of the previous successful decode. start and resume set it to -1, so the gap
     * across a pause is never recorded as a render interval.
     */
    private long lastStatTime = 0;
    /**
     * Microseconds from System.nanoTime, passed to the decoder as the frame timestamp.
     */
    private long lastNanoTime = System.nanoTime()/1000;

    public HardPlayer(Context context){
        mActivity = context;
        // The id ties this player to its data source and display, and it also labels the log lines
        // and the handler thread.
        mId = SdkEnv.getInstance().getTimeStamp();
        SmartLog.i("SdkPlayerHardImpl-j",  "id:" + mId + ", new SdkPlayerHardImpl");
    }

    @Override
    public void audioPauseResume(boolean play){
        // The base version does nothing, so this acts only on the audio render, and only once
        // message 10 has created it.
        super.audioPauseResume(play);
        if(audioRender != null){
            if(play){
                audioRender.resume();
            }else{
                audioRender.pause();
            }
        }
    }

    @Override
    public SdkDisplay detachDisplay(){
        // Returns null when no display is attached. Otherwise it clears the display's video size,
        // unbinds it from this id and hands it back, leaving this player with no display.
        SdkDisplay display = null;
        if(mSurfaceView != null) {
            display = mSurfaceView;
            mSurfaceView.resetVideoSize(0,0);
            mSurfaceView.detach(mId);
            mSurfaceView = null;
        }
        SmartLog.i("SdkPlayerHardImpl-j",  "id:" + mId + ", sphi detachDisplay.");
        return display;
    }

    @Override
    public void pause(){
        if(audioRender != null) {
            audioRender.pause();
        }
        if(hardDecoder != null) {
            hardDecoder.pause();
        }
        // The watchdog is cancelled only while the noVideo flag is clear. Once onResolution has
        // set the flag, no watchdog is left to cancel.
        if (!PlayerConfig.isNoVideo()) {
            SmartLog.i("pause PLAYER_CHECK_NO_VIDEO");
            HandlerUtil.removeMessages(handler, 40);
        }
    }

    @Override
    public void release(){
        release(true);
    }

    @Override
    public void removeFirstFrameTimeout(){
        // Cancels any pending watchdog check (message 40).
        HandlerUtil.removeMessages(handler, 40);
    }

    @Override
    public void resume(){
        if(audioRender != null) {
            audioRender.resume();
        }
        if(hardDecoder != null) {
            hardDecoder.resume();
        }
        // Keeps the paused time out of the next render-interval statistic.
        lastStatTime = -1;
        if (!PlayerConfig.isNoVideo()) {
            SmartLog.i("resume PLAYER_CHECK_NO_VIDEO");
            HandlerUtil.removeMessages(handler, 40);
            // Rearms the watchdog for a full timeout, counted from lastDataTime.
            HandlerUtil.sendEmptyMessageDelayed(handler, 40, PlayerConfig.getNoVideoTimeout());
        }
    }

    @Override
    public void setDataSource(DataSource dataSource){
        synchronized (lock) {
            // Has no effect once started. The cast throws if the source is not a
            // SmartPlayDataSource.
            if(!started){
                mDataSource = (SmartPlayDataSource)dataSource;
                mDataSource.setOnAudioStreamChangedListener(callback);
                mDataSource.setOnVideoStreamChangedListener(callback);
                mDataSource.setId(mId);
            }
        }
    }

    @Override
    public void setDisplay(SdkDisplay display){
        synchronized (lock) {
            // Ignored once started. A null display is only logged, and any display set earlier
            // stays in place.
            if(!started){
                if(display != null) {
                    mSurfaceView = display;
                    mSurfaceView.init(2, mId);
                }else{
                    SmartLog.e("SdkPlayerHardImpl-j",  "id:" + mId + ", Display is null, attach fail");
                }
            }
        }
    }

    @Override
    public int start(){
        int result = 0;
        synchronized (lock){
            // Returns 0 when already started, -4 when the data source or display is missing, and
            // otherwise the result of mDataSource.start(). started is set to true whatever that
            // result is.
            if(started){
                return result;
            }else if(mDataSource != null
                    && mSurfaceView != null){
                SmartLog.i("SdkPlayerHardImpl-j",  "id:" + mId + ", start");
                result = mDataSource.start();
                mSurfaceView.setKeyEventHandler(mDataSource);
                decodeThread = new HandlerThread("PlayerHardImpl_" + mId);
                decodeThread.start();
                // The handler must exist before the watchdog is armed and before any callback
                // posts to it. Until then, callbacks post to a null handler.
                handler = new PlayerHandler(decodeThread.getLooper());
                started = true;
                lastDataTime = System.currentTimeMillis();
                lastStatTime = -1;
                lastNanoTime = System.nanoTime()/1000;
                HandlerUtil.removeMessages(handler, 40);
                HandlerUtil.sendEmptyMessageDelayed(handler, 40, PlayerConfig.getNoVideoTimeout());
            }else{
                result = -4;
            }
        }
        return result;
    }

    @Override
    public void stop(){
        // Teardown runs in a fixed order: cancel the pending decode, stop the source, release the
        // decoder under decoderLock so any decode in flight finishes first, then release audio,
        // and last hand the stop to the handler thread.
        synchronized (lock){
            if(!started){
                return ;
            }
            HandlerUtil.removeMessages(handler, 20);
            if(mDataSource != null){
                mDataSource.stop();
            }
            synchronized (decoderLock) {
                if(hardDecoder != null) {
                    hardDecoder.release();
                    hardDecoder = null;
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(audioRender != null) {
                audioRender.release();
                audioRender = null;
            }
            if(mSurfaceView != null) {
                mSurfaceView.setKeyEventHandler(null);
            }
            // Message 1 makes the handler thread clear started, and the loop below polls for that.
            HandlerUtil.sendEmptyMessage(handler, 1);
            if(handler != null){
                long start = System.currentTimeMillis();
                // lock.wait(10) gives up the monitor while polling. After 3000 ms, started is
                // forced false: for example, with start at 1000 the loop ends on the first check
                // after 4000. When the watchdog calls this from the handler thread itself, message
                // 1 can't run until stop returns, so only the timeout ends the loop.
                while (started){
                    try {
                        lock.wait(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(start + 3000 < System.currentTimeMillis()){
                        started = false;
                    }
                }
            }
            if(decodeThread!=null){
                decodeThread.quit();
                decodeThread = null;
            }
        }
        SmartLog.i("SdkPlayerHardImpl-j",  "id:" + mId + ", stop.");
    }

    @Override
    public void stopByChange(){
        HandlerUtil.removeMessages(handler, 20);
        synchronized (decoderLock) {
            if(hardDecoder != null) {
                hardDecoder.release();
                hardDecoder = null;
            }
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(audioRender != null) {
            audioRender.release();
            audioRender = null;
        }
        release(true);
    }

    @Override
    public void release(boolean keepCommonState){
        // The source is released before its listeners are detached.
        if(mDataSource != null) {
            mDataSource.release();
            mDataSource.setOnAudioStreamChangedListener(null);
            mDataSource.setOnVideoStreamChangedListener(null);
            mDataSource = null;
        }
        if(mSurfaceView != null){
            // keepCommonState is passed through to the display's release. release() always passes
            // true.
            mSurfaceView.release(keepCommonState);
            mSurfaceView = null;
        }
        if(handler != null){
            // Clearing all messages stops the decode loop and the watchdog. Nulling the handler
            // makes later posts from callbacks go to a null handler.
            HandlerUtil.removeCallbacksAndMessages(handler, null);
            handler = null;
        }
        if(decodeThread!=null){
            decodeThread.quit();
            decodeThread = null;
        }
        mActivity = null;
        // Without the callback, a later setDataSource would register null listeners.
        callback = null;

        SmartLog.i("SdkPlayerHardImpl-j",  "id:" + mId + ", sphi release.");
    }

    private void decodeVideoFrame(){
        // Runs on the handler thread for each message 20. Every path that gets past this check
        // posts the next message 20: after 10 ms normally, 200 ms on PAUSE and 20 ms after an
        // exception.
        if(!started || mDataSource == null){
            return;
        }
        int ret = 0;
        // Waits on the data source with timeout argument 10. A positive ret means a frame was
        // popped.
        ret = mDataSource.popVideoFrame(inputBuffer, 10);
        if(inputBuffer.haveData()) {
            decodeBuffer.copyFrom(inputBuffer);
            // All four timestamps are the current nanoTime, so they don't come from the stream.
            decodeBuffer.dts = System.nanoTime();
            decodeBuffer.pts = System.nanoTime();
            decodeBuffer.discardDts = System.nanoTime();
            decodeBuffer.discardPts = System.nanoTime();
            inputBuffer.reset();
        }
        int delay = 10;
        try {
            if(ret > 0 ) {       // had data.
                // An ended stream still pops frames, but they are dropped here instead of decoded.
                if(mDataSource!=null
                        &&mDataSource.commonStates!=null
                        && mDataSource.commonStates.isEnded()){
                    // decoding paused, frame is not fed to the decoder
                }else if(decodeBuffer != null ) {
                    if(lastPts > 0
                            && lastWallTime > 0){
                        if(decodeBuffer.discardPts > lastPts){
                            lastPts = decodeBuffer.discardPts;
                        }
                        // The wait is the pts step minus the wall time elapsed since the last
                        // frame, minus 4. For example, a step of 150 with 100 elapsed gives 150 -
                        // 100 - 4 = 46, which is slept. Results of 0 or less, or of 200 or more,
                        // skip the sleep.
                        long frameInterval = decodeBuffer.pts - lastPts
                                - (System.currentTimeMillis() - lastWallTime);
                        frameInterval -= 4;
                        if(frameInterval > 0
                                && frameInterval < 200){
                            try {
                                Thread.sleep(frameInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    lastPts = decodeBuffer.pts;
                    lastWallTime = System.currentTimeMillis();

                    lastDataTime = System.currentTimeMillis();
                    lastNanoTime = System.nanoTime()/1000;

                    DecodeStatus state;
                    synchronized (decoderLock) {
                        // If stop or message 12 has just nulled the decoder, this throws. The
                        // catch below then turns that into a 20 ms retry.
                        state = hardDecoder.decode(decodeBuffer.data, lastNanoTime);
                    }

                    if(state != DecodeStatus.OK){
                        // PAUSE backs off for 200 ms. Any other failure puts the frame back in
                        // inputBuffer.
                        if (state == DecodeStatus.PAUSE) {
                            delay = 200;
                        }else {
                            inputBuffer.copyFrom(decodeBuffer);
                        }
                    }else {
                        if(mDataSource != null) {
                            long now = System.currentTimeMillis();
                            // Only the gap between two successful decodes is recorded. The first
                            // success after start or resume just sets the baseline.
                            if (lastStatTime > 0) {
                                TrackingUtil.addRenderInterval(
                                        mDataSource.sdkTrackingData, (int)(now - lastStatTime));
                            }
                            lastStatTime = now;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            delay = 20;
            SmartLog.e("SdkPlayerHardImpl-j",  "id:" + mId + ", onDeocde, Exception:" + ex);
            // After an exception the pending frame is dropped.
            inputBuffer.reset();
        }
        HandlerUtil.sendEmptyMessageDelayed(handler, 20, delay);
    }

    private class PlayerHandler extends Handler {
        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once started is false, every message is ignored, including a pending decode or
            // watchdog message.
            if (!started) {
                return;
            }
            switch (msg.what) {
                case 11: // video stream start
                    SmartLog.i("SdkPlayerHardImpl-j",  "id:" + mId + ", PLAYER_VIDOESTREAM_START arg1=" + msg.arg1 + ",arg2=" + msg.arg2);
                    if (mSurfaceView != null && mSurfaceView.getSurface() != null) {
                        // A true Boolean in msg.obj (the force flag set in
                        // onVideoStreamSizeChanged) throws away the current decoder, so it is
                        // rebuilt with the new format.
                        if (msg.obj!=null && (msg.obj instanceof  Boolean) && ((Boolean)msg.obj).booleanValue() && hardDecoder != null) {
                            hardDecoder.release();
                            hardDecoder = null;
                        }
                        if(hardDecoder == null) {
                            // The decoder is built from the data source's TCP video format, and
                            // its callbacks report errors, size, format, latency and codec name
                            // back to this player.
                            hardDecoder = new HardVideoDecoder(mDataSource.getTcpVideoFormat(), new DecoderCallback() {
                                @Override
                                public void onError(int errorCode, Exception ex) {
                                    SmartLog.ex("TCP_RENDER_ERR",ex);
                                    if (mOnHardDecodeErrorListener != null) {
                                        if(errorCode!= 60520004 && errorCode!=60520004) {
                                            mOnHardDecodeErrorListener.onHardDecodeError(errorCode, ex.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onResolution(int width, int height) {
                                    // Setting noVideo stops the watchdog: with the flag set,
                                    // message 40 neither reports an error nor rearms, and
                                    // pause/resume leave it alone.
                                    PlayerConfig.setNoVideo(true);
                                    if(firstFrame) {
                                        firstFrame = false;
                                        // The data source's own video size takes priority over the
                                        // size the decoder reports. firstFrame is cleared even
                                        // when no listener is set.
                                        int width1 = width;
                                        int height1 = height;
                                        if (mOnVideoSizeChangedListener != null) {
                                            if(mDataSource != null) {
                                                width1 = mDataSource.videoWidth;
                                                height1 = mDataSource.videoHeight;
                                            }
                                            mOnVideoSizeChangedListener.onFirstFrame(HardPlayer.this, width1, height1);
                                            if(mDataSource != null) {
                                                mDataSource.internalListener.onEvent(
                                                        "firstVideoStream",
                                                        "first frame");
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFormatChanged(MediaFormat format) {
                                    if(mDataSource!=null && mDataSource.baseInfo!=null&&format!=null){
                                        mDataSource.baseInfo.setOutputFormat(format.toString());
                                    }
                                    if(mDataSource!=null) {
                                        CommonStateHolder states = mDataSource.commonStates;
                                        // The new format reaches the renderer only in auto-play
                                        // mode, and only when the display is a HardDisplay with a
                                        // render.
                                        if (states != null && states.isAutoPlay()) {
                                            SdkDisplay surfaceView = mSurfaceView;
                                            if (surfaceView != null && surfaceView instanceof HardDisplay) {
                                                HardRender render = ((HardDisplay) surfaceView).getRender();
                                                if (render != null) {
                                                    render.handlerFormat(format, SmartPlayDataSource.videoCodec);
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onLatency(int latency) {
                                    if(mDataSource!=null){
                                        mDataSource.collectDecodeTime(latency);
                                    }
                                }

                                @Override
                                public void onCodecName(String name) {
                                    InstanceInfo.setDecoderName(name);
                                    if(mDataSource!=null && mDataSource.baseInfo!=null){
                                        mDataSource.baseInfo.setDecoderName(name);
                                    }
                                }
                            });
                            // The decode loop starts only once the surface is attached, through
                            // the first message 20.
                            hardDecoder.setSurface(mSurfaceView.getSurface());
                            HandlerUtil.sendEmptyMessage(handler, 20);
                        }else {
                            // When a decoder already exists, each stream-start message reports
                            // onFirstFrame again with the new width and height.
                            if (mOnVideoSizeChangedListener != null) {
                                mOnVideoSizeChangedListener.onFirstFrame(HardPlayer.this, msg.arg1, msg.arg2);
                            }
                        }
                        if(mSurfaceView!= null){
                            // Compares the new size with the size the display holds. A change is
                            // reported only after the first frame.
                            boolean videoSizeChanged = mSurfaceView.isVideoSizeChanged(msg.arg1, msg.arg2);
                            if(!firstFrame && videoSizeChanged){
                                if (mOnVideoSizeChangedListener != null) {
                                    mOnVideoSizeChangedListener.onVideoSizeChanged(HardPlayer.this, msg.arg1, msg.arg2);
                                }
                            }
                        }
                    }else{      // surface not ready yet, retry shortly
                        // Retries every 10 ms until the display has a surface. The retry keeps
                        // width and height but not the force flag in msg.obj.
                        Message message = HandlerUtil.obtainMessage(handler, 11, msg.arg1, msg.arg2);
                        HandlerUtil.sendMessageDelayed(handler, message, 10);
                    }
                    break;
                case 12: // video stream stop
                    SmartLog.i("SdkPlayerHardImpl-j",  "id:" + mId + ", PLAYER_VIDOESTREAM_STOP");
                    // Also cancels the pending decode, so the loop stops until the next stream
                    // start builds a new decoder.
                    if (hardDecoder != null) {
                        hardDecoder.release();
                        hardDecoder = null;
                    }
                    HandlerUtil.removeMessages(handler, 20);
                    break;
                case 10: // audio stream changed
                    SmartLog.i("SdkPlayerHardImpl-j",  "id:" + mId + ", PLAYER_AUDIOSTREAM_CHANGED");
                    // The audio render is created once and bound to the current source. Later
                    // audio changes leave it in place.
                    if(audioRender == null) {
                        audioRender = new AudioRender();
                        audioRender.setId(mId);
                        audioRender.setDataSource(mDataSource);
                    }
                    break;
                case 20: // decode next frame
                    decodeVideoFrame();
                    break;
                case 1: // stop
                    // This is what stop() is polling for.
                    started = false;
                    break;
                case 30: // first frame from stream format
                    // A second first-frame path, which takes its size from the data source's video
                    // format rather than from the decoder.
                    if(firstFrame) {
                        firstFrame = false;
                        if (mOnVideoSizeChangedListener != null) {
                            StreamFormat videoFormat = mDataSource.getVideoFormat();
                            PlayerConfig.setNoVideo(true);
                            mOnVideoSizeChangedListener.onFirstFrame(HardPlayer.this, videoFormat.width, videoFormat.height);
                            if(mDataSource != null) {
                                mDataSource.internalListener.onEvent("firstVideoStream", "first frame");
                            }
                        }
                    }
                    break;
                case 40: // check for missing video
                    // For example, with a timeout of 30000 and the last data 12000 ms ago, the
                    // check rearms for 18000 ms. At 30000 ms or more, it reports an error if the
                    // listener is a DataSourceListener and noVideo is clear.
                    long noVideoTime = System.currentTimeMillis() - lastDataTime;
                    long timeout = PlayerConfig.getNoVideoTimeout();
                    if(timeout <= noVideoTime
                            && mOnVideoSizeChangedListener != null
                            && mOnVideoSizeChangedListener instanceof DataSourceListener){
                        DataSourceListener listener = (DataSourceListener) mOnVideoSizeChangedListener;
                        SmartLog.i("SdkPlayerHardImpl-j",  "no video data timeout: " + timeout);
                        if (!PlayerConfig.isNoVideo() && listener != null) {
                            if(mDataSource!=null
                                    && mDataSource.commonStates != null
                                    && mDataSource.commonStates.getErrCode() == -1) {
                                mDataSource.commonStates.setErrCode(60504001);

                                int prev = mDataSource.commonStates.getFrameStats()!=null?mDataSource.commonStates.getFrameStats().getStatus():0;
                                // A frame-stats status of 1 suppresses the report, but playback is
                                // still stopped.
                                if(prev != 1) {
                                    LogReporter.reportErrorCode(60504001);
                                    if (mDataSource != null && mDataSource.internalListener != null){
                                        mDataSource.internalListener.onError(60504001);
                                    }
                                    listener.onPlayError(SdkUtils.getLogLevel() != 1, 60504001);
                                }
                                // This runs on the handler thread, so stop() waits out its
                                // three-second timeout here.
                                stop();
                            }
                            // After a timeout with noVideo clear, this break skips the rearm. When
                            // no error was recorded, the watchdog simply ends.
                            break;
                        }
                    }
                    if(timeout > noVideoTime) {
                        noVideoTime = timeout - noVideoTime;
                        if (!PlayerConfig.isNoVideo()) {
                            HandlerUtil.sendEmptyMessageDelayed(handler, 40, noVideoTime);
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private class DataSourceCallback implements DataSource.VideoStreamChangedListener,
            DataSource.AudioStreamChangedListener{

        @Override
        public void onAudioStreamChanged(DataSource dataSource) {
            // Moves the audio change onto the handler thread as message 10.
            HandlerUtil.sendEmptyMessageDelayed(handler, 10, 1);
        }

        @Override
        public void onVideoStreamChanged(DataSource dataSource, int errorCause) {
            // Shows an error dialog while a context is held, unless the source is paused. After
            // release has cleared the context, the cause goes to the size listener's onStreamError
            // instead.
            if(mActivity != null){
                if(mDataSource != null && mDataSource.commonStates != null
                        && mDataSource.commonStates.isPaused()){
                    return;
                }
                ErrorDialogs.show(mActivity, errorCause);
            }else if(mOnVideoSizeChangedListener != null){
                mOnVideoSizeChangedListener.onStreamError(HardPlayer.this, errorCause);
            }
        }

        @Override
        public void onVideoStreamSizeChanged(DataSource dataSource, int width, int height, boolean force) {
            // The renderer is resized right away on the caller's thread. Rebuilding the decoder is
            // left to message 11, which also carries the force flag.
            SdkDisplay surfaceView = mSurfaceView;
            if(surfaceView != null && surfaceView instanceof HardDisplay){
                ARender render = ((HardDisplay)surfaceView).getRender();
                if(render != null){
                    render.setVideoSize(width, height);
                }
            }
            if(handler != null) {
                Boolean ff = Boolean.valueOf(force);
                Message message = HandlerUtil.obtainMessage(handler, 11, width, height);
                message.obj = ff;
                HandlerUtil.sendMessageDelayed(handler, message, 0);
            }
        }
    }
}
