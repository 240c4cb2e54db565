/*
 * Plays a stream by pairing a SmartPlayDataSource with an SdkDisplay: both must be attached before
 * start, which starts the source and links it to the display, while stop and release undo this.
 * Messages posted through postEventFromNative and the audio-stream forwarder are handled by
 * EventHandler on a Looper thread, where first-frame and size events update the display and
 * listeners, and an audio-stream change creates the AudioRender. Lifecycle methods synchronize on
 * the inherited lock and share the started flag, which also decides whether queued events are
 * handled at all.
 */
package com.smart.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garritor.HandlerUtil;
import com.garritor.LogReporter;
import com.smart.base.ErrorDialogs;
import com.smart.log.SmartLog;

/**
 * 软解播放器实现，具体输出(即播放器的渲染)靠SdkDisplay来实现。
 */
public class SdkPlayerSoftImpl extends SdkPlayer implements SdkViewDisplay.OnScreenRotationChangedListener {
    private final static String TAG = "SdkPlayerSoftImpl-j";
    private final static int PLAYER_AUDIOSTREAM_CHANGED = 10;
    private final static int YSPLAYER_ON_FIRSTFRAME = 200;
    private final static int YSPLAYER_ON_VIDEOSIZE_CHANGED = 201;
    private final static int YSPLAYER_ON_DECODER_FAILED = 300;
    private long mNativeContext = 0;
    private EventHandler mEventHandler = null;
    private AudioRender audioHandler = null;
    private AudioStreamChangedForwarder mOnAVStreamChangedListener = new AudioStreamChangedForwarder();

    /**
     * @param context the context
     */
    public SdkPlayerSoftImpl(Context context) {
        // The calling thread's looper is preferred, so events run on the thread that built the
        // player; the main looper is the fallback, and with neither the handler stays null and
        // postEventFromNative drops every event.
        synchronized (lock) {
            Looper looper = null;
            if ((looper = Looper.myLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
            } else if ((looper = Looper.getMainLooper()) != null) {
                mEventHandler = new EventHandler(this, looper);
            } else {
                mEventHandler = null;
            }

            mActivity = context;
            // This id is passed to the data source, the display and the audio renderer, and tags
            // each log line.
            mId = SdkEnv.getInstance().getTimeStamp();
            SmartLog.i(TAG, "id:" + mId + ", new SdkPlayerSoftImpl");
        }
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        synchronized (lock) {
            // Ignored after start; a source that is not a SmartPlayDataSource fails the cast with
            // a ClassCastException.
            if (!started && dataSource != null) {
                mDataSource = (SmartPlayDataSource) dataSource;
                mDataSource.setId(mId);
                // Routes the source's audio-stream notice to this player's handler, where it
                // creates the audio renderer.
                mDataSource.setOnAudioStreamChangedListener(mOnAVStreamChangedListener);
            }
        }
    }

    @Override
    public void setDisplay(SdkDisplay display) {
        synchronized (lock) {
            if (!started) {
                if (display != null) {
                    mSurfaceView = display;
                    mSurfaceView.init(1, mId);
                } else {
                    SmartLog.e(TAG, "id:" + mId + ", Display is null, attach fail");
                }
            }
        }
    }

    @Override
    public SdkDisplay detachDisplay() {
        // The old display, or null, is returned after its video size is reset to 0x0 and it is
        // detached under this player's id.
        SdkDisplay detachDisp = mSurfaceView;
        if (mSurfaceView != null) {
            mSurfaceView.resetVideoSize(0, 0);
            mSurfaceView.detach(mId);
            mSurfaceView = null;
        }
        SmartLog.i(TAG, "id:" + mId + ", spsi detachDisplay.");
        return detachDisp;
    }

    @Override
    public void audioPauseResume(boolean resume) {
        super.audioPauseResume(resume);
        // The renderer exists only after an audio-stream event has been handled, so before that
        // only the parent's step runs.
        if (audioHandler != null) {
            if (resume) {
                audioHandler.resume();
            } else
                audioHandler.pause();
        }
    }

    @Override
    public int start() {
        synchronized (lock) {
            // A repeated start returns 0 without starting the source again.
            if (started) {
                return 0;
            }

            int rc = -1;
            // Both a source and a display are required; without either the result is -5 and
            // started stays false.
            if (mDataSource != null && mSurfaceView != null) {
                SmartLog.i(TAG, "id:" + mId + ", start");
                if (mDataSource != null && mDataSource.internalListener != null) {
                    mDataSource.internalListener.onVideoCodec("video/avc");
                }

                // The source's result is returned, but started becomes true even when that result
                // is -1, so stop is still needed to reset.
                rc = (mDataSource != null ? mDataSource.start() : -1);
                if (mDataSource != null)
                    mDataSource.resetTime(true);

                if (mSurfaceView != null) {
                    // The source receives the display's key events, and this player receives
                    // rotation changes through onPhoneRotation.
                    mSurfaceView.setKeyEventHandler(mDataSource);
                    mSurfaceView.setOnScreenRotationChangedListener(this);
                }
                started = true;
            } else {
                rc = -5;
            }
            return rc;
        }
    }

    @Override
    public void pause() {
        // Neither the lock nor started is used here; only the renderer and the display are paused.
        if (audioHandler != null) {
            audioHandler.pause();
        }
        if (mSurfaceView != null)
            mSurfaceView.pauseOrResume(false);
    }

    @Override
    public void resume() {
        if (audioHandler != null)
            audioHandler.resume();
        if (mSurfaceView != null)
            mSurfaceView.pauseOrResume(true);
    }

    @Override
    public void onPhoneRotation(int rotation) {
        if (mActivity != null) {
            // A missing source or state holder counts as not paused, so the rotation is applied to
            // the context.
            if (mDataSource == null || mDataSource.commonStates == null || !mDataSource.commonStates.isPaused())
                ErrorDialogs.applyRotation(mActivity, rotation);
        } else if (mOnVideoSizeChangedListener != null) {
            // Without a context, the rotation goes to the size listener instead.
            mOnVideoSizeChangedListener.onRotationChanged(SdkPlayerSoftImpl.this, rotation);
        }
    }

    @Override
    public void onNoVideoTimeout(int minute) {
        // Playback stops whatever the minute value.
        stop();
    }

    @Override
    public void stop() {
        synchronized (lock) {
            // Returning early when not started lets release call stop unconditionally.
            if (!started) {
                return;
            }

            if (mSurfaceView != null)
                mSurfaceView.setKeyEventHandler(null);
            SmartLog.ex("soft decode stop stack: ", new Exception("stop track"));

            if (audioHandler != null) {
                // The renderer is discarded, so the first audio-stream event after a later start
                // creates a new one.
                audioHandler.stop();
                audioHandler = null;
            }
            // Queued events are dropped; any that still arrive are ignored by handleMessage
            // because started is false.
            HandlerUtil.removeCallbacksAndMessages((Handler) mEventHandler, null);
            started = false;
        }

        SmartLog.i(TAG, "id:" + mId + ", stop.");
    }

    @Override
    public void release() {
        release(true);
    }

    @Override
    public void release(boolean releaseDisp) {
        synchronized (lock) {
            // Playback is stopped first, then the native side is released while lock is held.
            stop();
            native_release();

            if (mDataSource != null) {
                // The source is released and cleared, so another setDataSource is needed before
                // the next start.
                mDataSource.release();
                mDataSource = null;
            }

            if (mSurfaceView != null) {
                mSurfaceView.release(releaseDisp);
                // With releaseDisp false the display is released but kept in the field.
                if (releaseDisp)
                    mSurfaceView = null;
            }
            mActivity = null;
            SmartLog.i(TAG, "id:" + mId + ", release.");
        }
    }

    private native void native_new();

    private native int native_start();

    private native void native_stop();

    private native void native_release();

    private native int native_get_id();

    /**
     * Packs the what, arg1, arg2 and obj values into a Message for the player's handler; with a
     * null player or handler the event is dropped.
     */
    private static void postEventFromNative(Object o_weak_this, int msg, int arg1, int arg2, Object obj) {
        SdkPlayerSoftImpl player = (SdkPlayerSoftImpl) o_weak_this;

        if (player != null && player.mEventHandler != null) {
            Message m = player.mEventHandler.obtainMessage(msg, arg1, arg2, obj);
            player.mEventHandler.sendMessage(m);
        }
    }

    /**
     * 在Looper线程上分发播放器事件
     */
    private static class EventHandler extends Handler {
        private SdkPlayerSoftImpl owner;

        public EventHandler(SdkPlayerSoftImpl owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            // Events after stop, or before start, are ignored.
            if (!owner.started)
                return;
            switch (msg.what) {
                case PLAYER_AUDIOSTREAM_CHANGED: {
                    SmartLog.i(TAG, "id:" + owner.mId + ", PLAYER_AUDIOSTREAM_CHANGED");
                    // One renderer per start: repeated audio-stream events reuse it.
                    if (owner.audioHandler == null) {
                        owner.audioHandler = new AudioRender();
                        owner.audioHandler.setId(owner.mId);
                        owner.audioHandler.setDataSource(owner.mDataSource);
                    }
                    break;
                }
                case YSPLAYER_ON_VIDEOSIZE_CHANGED: {
                    if (owner.mSurfaceView != null)
                        owner.mSurfaceView.isVideoSizeChanged(msg.arg1, msg.arg2);
                    if (owner.mOnVideoSizeChangedListener != null) {
                        owner.mOnVideoSizeChangedListener.onVideoSizeChanged(owner, msg.arg1, msg.arg2);
                    }
                    break;
                }
                case YSPLAYER_ON_FIRSTFRAME: {
                    // The display gets the frame size as for a size change; the no-video flag and
                    // the internal first-frame event depend on a size listener being set.
                    if (owner.mSurfaceView != null)
                        owner.mSurfaceView.isVideoSizeChanged(msg.arg1, msg.arg2);
                    if (owner.mOnVideoSizeChangedListener != null) {
                        PlayerConfig.setNoVideo(true);
                        owner.mOnVideoSizeChangedListener.onFirstFrame(owner, msg.arg1, msg.arg2);
                        if (owner.mDataSource != null && owner.mDataSource.internalListener != null) {
                            // internalListener is checked for null here, as in start.
                            owner.mDataSource.internalListener.onEvent("firstVideoStream", "first frame");
                        }
                    }
                    break;
                }
                case YSPLAYER_ON_DECODER_FAILED: {
                    if (owner.mOnPlayerErrorListener != null) {
                        // The description is used only when obj is a String; without an error
                        // listener nothing is reported.
                        String desc = (msg.obj instanceof String) ? (String) msg.obj : null;
                        LogReporter.reportError(msg.arg1, desc);
                        owner.mOnPlayerErrorListener.onError(owner, msg.arg1, desc);
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * 音频流变化时通知事件线程创建音频渲染
     */
    private class AudioStreamChangedForwarder implements DataSource.AudioStreamChangedListener {
        @Override
        public void onAudioStreamChanged(DataSource source) {
            // The message is queued with a 5 ms delay so the renderer is created on the handler's
            // thread.
            HandlerUtil.sendEmptyMessageDelayed(mEventHandler, PLAYER_AUDIOSTREAM_CHANGED, 5);
        }
    }
}
