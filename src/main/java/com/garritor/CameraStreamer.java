/*
 * Opens a camera2 device whose lens facing fits the request and picks a recording size and target
 * FPS range from what that camera reports. It then streams frames into a VideoEncoder's input
 * surface, and also into a TextureView surface when one is ready. Calls go setVideoParams and
 * setupCamera, then openCamera. Once the device opens, startPreview builds a TEMPLATE_RECORD
 * request, and createCaptureSession starts the encoder only after the session is configured.
 * stopCamera clears every shared field, including the camera manager, so setupCamera must run
 * again before another openCamera does anything.
 */
package com.garritor;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机启动采集
 * 包含相机流程。
 */
public class CameraStreamer {
    /**
     * Prepended to the messages passed to AVCapture.log.
     */
    private final static String TAG = "r";
    /**
     * Set in onOpened and cleared by onDisconnected, onError and stopCamera. startPreview and
     * createCaptureSession read this field rather than a parameter, so they run only after
     * onOpened has stored it.
     */
    private CameraDevice mCameraDevice;
    //线程
    private HandlerThread mCameraThread;
    private Handler mCameraHandler;
    //相机
    private CameraManager mCameraManager;
    private CaptureRequest mCaptureRequest;
    /**
     * Built in startPreview with only the encoder surface as target. onConfigured adds autofocus
     * and the preview target before building mCaptureRequest from it.
     */
    private CaptureRequest.Builder mRequestBuilder;
    //相机ID
    private String mCameraId;
    //录制尺寸，从相机支持的尺寸中选择
    private Size mRecordingSize;
    //选择支持的帧率，从相机配置中去选择
    private static Range<Integer>[] mSupportedFpsRanges;
    //视频采集
    private boolean isHWEncode = false;
    /**
     * Created lazily in startPreview and released in stopCamera. While it is non-null, a repeat
     * startPreview reuses it and its surface instead of configuring again.
     */
    private VideoEncoder mVideoEncode;
    private Surface mEncoderSurface;
    /**
     * Optional. A preview surface joins the session only when this view and its SurfaceTexture are
     * both non-null at session creation.
     */
    private TextureView mPreViewTextView;

    private VideoParams mVideoParams;
    private CameraInfo mCameraInfo;
    private CameraCaptureSession mCaptureSession;
    /**
     * True from the moment a new encoder is configured until onConfigured starts it. If an attempt
     * throws after configure, the retry still sees true, so the encoder is started once a later
     * session is configured.
     */
    private boolean mEncoderPending;
    /**
     * Runs on mCameraHandler's thread, so the retry sleeps in onOpened hold up that thread and
     * every other camera callback.
     */
    private CameraDevice.StateCallback mCameraDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            mCameraDevice = camera;
            // Makes up to 3 attempts, with a 500 ms sleep between them. The sleep blocks the
            // camera thread. Only the third failure is sent to AVCapture. The earlier ones are just
            // printed.
            int retryCount = 3;
            while (retryCount > 0) {
                try {
                    startPreview();
                    break;  // 成功则跳出循环
                } catch (Exception e) {
                    e.printStackTrace();
                    retryCount--;
                    if (retryCount == 0) {
                        AVCapture.logError(e, "startPreview");
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            AVCapture.log("camera onDisconnected");
            camera.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            AVCapture.log("camera onError");
            camera.close();
            mCameraDevice = null;
        }
    };
    private static final int ROTATION_VERTICAL = 90;                // 竖屏
    private static final int ROTATION_HORIZONTAL = 0;               // 横屏
    private static final int ROTATION_INVERSE_VERTICAL = 270;       // 反向竖屏
    private static final int ROTATION_INVERSE_HORIZONTAL = 180;     // 反向横屏
    //旋转映射。0,1,2,3 分别为 0，90，180，270
    private static final SparseIntArray ROTATION_MAP = new SparseIntArray();

    static {
        ROTATION_MAP.append(0, ROTATION_VERTICAL);
        ROTATION_MAP.append(1, ROTATION_HORIZONTAL);
        ROTATION_MAP.append(2, ROTATION_INVERSE_VERTICAL);
        ROTATION_MAP.append(3, ROTATION_INVERSE_HORIZONTAL);
    }

    public CameraStreamer(boolean isHWEncode, TextureView textureView) {
        this.isHWEncode = isHWEncode;
        mPreViewTextView = textureView;
    }

    private void startCameraThread() {
        mCameraThread = new HandlerThread("CameraThread");
        mCameraThread.start();
        mCameraHandler = new Handler(mCameraThread.getLooper());
    }

    /**
     * 开始编码，编码之前设置参数
     */
    private void startPreview() throws CameraAccessException {
        // isSetup tells createCaptureSession whether to start the encoder after configuration. It
        // is true for a new encoder or one left pending by a failed attempt, and false when an
        // encoder that has already started is reused.
        boolean isSetup = mEncoderPending;
        if (mVideoEncode == null) {
            isSetup = mEncoderPending = true;
            mVideoEncode = new VideoEncoder(mCameraInfo);
            try {
                mEncoderSurface = mVideoEncode.configure(mRecordingSize, isHWEncode);
            } catch (Exception e) {
                e.printStackTrace();
                AVCapture.logError(e, "mediacodec configure exception, need change encode type");
                // Returning instead of throwing means the onOpened retry loop treats this attempt
                // as finished and makes no further attempt.
                return;
            }
        }
        if (mEncoderSurface == null) {
            // Reporting error code 3 leaves the device open with no session and no request.
            LogReporter.reportErrorCode(3);
            return;
        }
        mVideoEncode.setVideoParams(mVideoParams);
        //开始设置预览
        mRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        mRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, selectFpsRange(mCameraInfo.fps));
        // The preview surface is not added here: it is only known after createCaptureSession
        // checks the TextureView.
        mRequestBuilder.addTarget(mEncoderSurface);
        createCaptureSession(isSetup);
    }

    /**
     * Closes the session before the device and the device before releasing the encoder, then quits
     * the camera thread and drops its queued messages. The encoder surface is detached from the
     * builder before it is released. Every step checks for null, so calling this twice, or before
     * openCamera, runs no close or release a second time.
     */
    public void stopCamera() {
        AVCapture.log("stopCamera start mVideoEncode = " + mVideoEncode);
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mVideoEncode != null) {
            mVideoEncode.release();
            mVideoEncode = null;
        }
        if (mCameraThread != null) {
            mCameraThread.quit();
            mCameraThread = null;
        }
        if (mCameraHandler != null) {
            mCameraHandler.removeCallbacksAndMessages(null);
            mCameraHandler = null;
        }
        if (mRequestBuilder != null) {
            mRequestBuilder.removeTarget(mEncoderSurface);
            mRequestBuilder = null;
        }
        //置为 null
        mCameraManager = null;
        mCameraInfo = null;
        mVideoParams = null;
        if (mEncoderSurface != null) {
            mEncoderSurface.release();
            mEncoderSurface = null;
        }
        mPreViewTextView = null;
        AVCapture.log("stopCamera end mVideoEncode = " + mVideoEncode);
    }

    public void setVideoParams(VideoParams videoParams) {
        mVideoParams = videoParams;
    }

    /**
     * 开始流程，先选择相机，并获取相机的各种参数
     */
    public void setupCamera(CameraManager cm, CameraInfo cameraInfo) {
        // Walks the camera id list in order and takes the first camera whose facing is not
        // excluded. Only then are mRecordingSize, mSupportedFpsRanges, mCameraId and
        // mCameraManager set. If no camera matches, or a lookup throws first, those fields keep
        // their earlier values, which are null on a fresh object, so openCamera then does nothing.
        if (cm == null || cameraInfo == null) {
            return;
        }
        mCameraInfo = cameraInfo;
        // When isFacingFront is true, cameras reporting LENS_FACING_BACK are
        // skipped. When it is false, cameras reporting LENS_FACING_FRONT are skipped. A camera with
        // no LENS_FACING value is never skipped.
        boolean useFrontCamera = cameraInfo.isFacingFront;
        try {
            String[] camIds = cm.getCameraIdList(); // 相机 ID 列表
            for (String cameraId : camIds) {
                CameraCharacteristics info = cm.getCameraCharacteristics(cameraId);  // 相机特征
                Integer cameraFacing = info.get(CameraCharacteristics.LENS_FACING);
                if (cameraFacing != null && cameraFacing == (useFrontCamera ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT)) {
                    continue;
                }
                StreamConfigurationMap info2 = info.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP); // 相机配置
                assert info2 != null;
                AVCapture.log(TAG + " request size : " + cameraInfo.width + " x " + cameraInfo.height);
                mRecordingSize = selectVideoSize(info2.getOutputSizes(ImageFormat.YUV_420_888), cameraInfo.width, cameraInfo.height); // 选择支持的录制尺寸
                mSupportedFpsRanges = info.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                AVCapture.log(TAG + " SYNC_MAX_LATENCY_PER_FRAME_CONTROL: " + Arrays.toString(mSupportedFpsRanges));
                mCameraId = cameraId;
                mCameraManager = cm;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AVCapture.logError(e, "setupCamera");
        }
    }

    /**
     * 相机开始捕获数据
     */
    public void openCamera() {
        // The open result arrives later through mCameraDeviceStateCallback on the new thread. An
        // exception thrown by openCamera itself is only logged.
        if (mCameraManager != null && !TextUtils.isEmpty(mCameraId)) {
            startCameraThread();
            try {
                mCameraManager.openCamera(mCameraId, mCameraDeviceStateCallback, mCameraHandler); // 启动相机
            } catch (Exception e) {
                e.printStackTrace();
                AVCapture.logError(e, "openCamera");
            }
        }
    }

    /**
     * 创建 Session。
     */
    private void createCaptureSession(final boolean isSetup) {
        // The session gets the encoder surface and, if the TextureView has a SurfaceTexture, a new
        // preview Surface wrapped around it. onConfigured adds that same preview Surface to the
        // request, so the request only targets surfaces the session was created with.
        try {
            // 将 surface 容器和具体 surface 绑定，会话
            //预览的Surface
            final Surface preViewSurface;
            List<Surface> surfaces;
            if (mPreViewTextView != null && mPreViewTextView.getSurfaceTexture() != null) {
                preViewSurface = new Surface(mPreViewTextView.getSurfaceTexture());
                surfaces = new ArrayList<>(2);
                surfaces.add(preViewSurface);
                surfaces.add(mEncoderSurface);
            } else {
                preViewSurface = null;
                surfaces = Collections.singletonList(mEncoderSurface);
            }
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    try {
                        //设置持续聚焦
                        mRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        //设置预览
                        if (preViewSurface != null) {
                            mRequestBuilder.addTarget(preViewSurface);
                        }
                        //请求
                        mCaptureRequest = mRequestBuilder.build();
                        //Session
                        mCaptureSession = session;

                        // 发送请求给相机。这里与相机连接
                        mCaptureSession.setRepeatingRequest(mCaptureRequest, null, mCameraHandler); // 持续请求。mRequestBuilder 的 addTarget 会影响请求。
                        //Session 配置完成后再启动编码
                        if (isSetup) {
                            // Cleared before start so a later startPreview reuses the encoder
                            // without starting it again, even if start throws.
                            mEncoderPending = false;
                            try {
                                mVideoEncode.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                AVCapture.logError(e, "mediacodec start exception, need change encode type");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AVCapture.logError(e, "onConfigured");
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // The session is closed and logged with no retry. mEncoderPending stays true
                    // and the encoder is not started.
                    try {
                        session.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AVCapture.logError(e, "onConfigureFailed");
                    }
                    AVCapture.logError(null, "onConfigureFailed");
                }
            }, mCameraHandler);

        } catch (Exception e) {
            e.printStackTrace();
            AVCapture.logError(e, "createCaptureSession");
        }
    }

    //设置帧率范围
    private Range<Integer> selectFpsRange(int setupFps) {
        // Keeps every supported range whose upper bound is at most setupFps and returns the last
        // one in the camera's reported order. Example: with [15,15], [7,30], [30,30] and setupFps
        // 25, only [15,15] qualifies; with setupFps 30 all three qualify and [30,30] is returned.
        // With no reported ranges, or none qualifying, it returns [setupFps, setupFps].
        Range<Integer> range = new Range<>(setupFps, setupFps);
        if (mSupportedFpsRanges != null && mSupportedFpsRanges.length > 0) {
            List<Range<Integer>> ranges = new ArrayList<>();
            for (Range<Integer> fps : mSupportedFpsRanges) {
                // 保留上限不超过设定帧率的范围，取最后一个
                if (fps.getUpper() <= setupFps) {
                    ranges.add(fps);
                }
            }
            if (ranges.size() > 0) {
                range = ranges.get(ranges.size() - 1);
                ranges.clear();
            }
        }
        AVCapture.log(TAG + " getFps: " + range);
        return range;
    }

    /**
     * 获取尺寸。从相机中获取支持的视频尺寸
     */
    private Size selectVideoSize(Size[] sizes, int width, int height) {
        // The request is treated as landscape: when width is not greater than height the two are
        // swapped, so a 720 x 1280 request accepts sizes at least 1280 wide and 720 high. Of the
        // accepted sizes, the smallest area wins: from 1280x720, 1920x1080 and 1280x960 it returns
        // 1280x720. If none fit, it returns sizes[0], the first size the camera lists.
        List<Size> sizeList = new ArrayList<>();
        for (Size size : sizes) {
            AVCapture.log(TAG + " getVideoSize support  resolution: " + size.getWidth() + " x " + size.getHeight());
            if (width > height) {
                if (size.getWidth() >= width && size.getHeight() >= height) {
                    sizeList.add(size);
                }
            } else {
                if (size.getWidth() >= height && size.getHeight() >= width) {
                    sizeList.add(size);
                }
            }
        }
        if (sizeList.size() > 0) {
            // 取满足要求的最小面积尺寸
            return Collections.min(sizeList, new Comparator<Size>() {
                @Override
                public int compare(Size lhs, Size rhs) {
                    return Long.signum(lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
                }
            });
        }
        return sizes[0];
    }

}
