package com.smart.play;

import android.view.MotionEvent;

import com.garritor.CaptureManager;
import com.garritor.CommonStateHolder;
import com.garritor.FlatBufferTable;
import com.garritor.PlaybackReport;
import com.garritor.SdkTrackingData;
import com.garritor.TransportType;
import com.smart.base.InternalListener;
import com.smart.base.PlayInfo2;

/**
 * 数据源，前后台数据源均继承自此类。
 * 自定义数据源时推荐继承自 {@link SmartPlayDataSource}，从而能连接到SdkPlayer.
 *
 */
public class DataSource {
    /**
     * 后台模式
     */
    public final static int TYPE_BACKGROUND = 1;
    /**
     * 前台模式
     */
    public final static int TYPE_FOREGROUND = TYPE_BACKGROUND + 1;

    /**
     * 传感器类型定义 - 加速计传感器
     */
    public static final int P_SENSOR_ACCELEROMETER = 0x1;
    /**
     * 传感器类型定义 - 电磁感应
     */
    public static final int P_SENSOR_MAGNETICFIELD = 0x2;
    /**
     * 传感器类型定义 - 方向传感器
     */
    public static final int P_SENSOR_COMPASS = 0x3;
    /**
     * 传感器类型定义 - 重力传感器
     */
    public static final int P_SENSOR_GRAVITY = 0x4;
    /**
     * 传感器类型定义 - 计步传感器
     */
    public static final int P_SENSOR_STEPCOUNTER = 0x5;
    /**
     * 传感器类型定义 - 计步传感器
     */
    public static final int P_SENSOR_STEPDETECTOR = 0x6;
    /**
     * 传感器类型定义 - 陀螺仪传感器
     */
    public static final int P_SENSOR_GYROSCOPE = 0x7;
    /**
     * 传感器类型定义 - 光线传感器
     */
    public static final int P_SENSOR_LIGHT = 0x8;
    /**
     * 传感器类型定义 - 距离传感器
     */
    public static final int P_SENSOR_PROXIMITY = 0x9;
    /**
     * 传感器类型定义 - 气压传感器
     */
    public static final int P_SENSOR_PRESSURE = 0xA;
    /**
     * 传感器类型定义 - 温度传感器
     */
    public static final int P_SENSOR_TEMPERATURE = 0xB;

    /**
     * 传感器类型定义 - 位置信息
     */
    public static final int P_SENSOR_LOCATION = 0xC;
    /**
     * 传感器类型定义 - mic
     */
    public static final int P_SENSOR_MIC = 0xD;
    /**
     * 传感器类型定义 - 摄像头
     */
    public static final int P_SENSOR_CAMERA = 0xE;

    /**
     * 码流类型掩码 - 音视频
     */
    public static final int STREAM_MASK_AV = 0x3;
    /**
     * 码流类型掩码 - 视频
     */
    public static final int STREAM_MASK_VIDEO = 0x2;
    /**
     * 码流类型掩码 - 音频
     */
    public static final int STREAM_MASK_AUDIO = 0x1;

    // @formatter:off
    /**
     * 触屏事件类型定义 - 按下
     */
    public static final int TOUCH_DOWN = MotionEvent.ACTION_DOWN;
    /**
     * 触屏事件类型定义 - 弹起
     */
    public static final int TOUCH_UP = MotionEvent.ACTION_UP;
    /**
     * 触屏事件类型定义 - 移动
     */
    public static final int TOUCH_MOVE = MotionEvent.ACTION_MOVE;
    /**
     * 触屏事件类型定义 - 取消
     */
    public static final int TOUCH_CANCEL = MotionEvent.ACTION_CANCEL;
    /**
     * 触屏事件类型定义 - 滚轮
     */
    public static final int TOUCH_ROLLER = MotionEvent.ACTION_OUTSIDE;
    // @formatter:on

    /**
     * 按键事件定义 - 按下
     */
    public static final int ACTION_KEY_DOWN = 1;
    /**
     * 按键事件定义 - 弹起
     */
    public static final int ACTION_KEY_UP = 2;

    /**
     * Callback through which a source reports an audio stream change; the player set in
     * setOnAudioStreamChangedListener receives it.
     */
    protected interface AudioStreamChangedListener {
        void onAudioStreamChanged(final DataSource source);
    }

    /**
     * Callback for video stream changes; the size variant carries the new width and height and
     * whether the size actually changed.
     */
    protected interface VideoStreamChangedListener {
        void onVideoStreamChanged(final DataSource source, final int mode);

        void onVideoStreamSizeChanged(final DataSource source, final int width, final int height, final boolean change);
    }

    /**
     * Shared by every DataSource instance because it is static, so setting it for one source
     * changes it for all of them.
     */
    protected static TransportType mProtocolType;

    /**
     * 设备属性信息数据结构定义
     */
    public PlaybackReport baseInfo;
    /**
     * 连接状态机对象。
     */
    public CommonStateHolder commonStates;
    /**
     * Can be null until setInternalListener is called, so callers must check it before use.
     */
    protected InternalListener internalListener;
    private PlayInfo2.StreamProfile[] videoLevels;
    public int videoWidth;
    public int videoHeight;
    public SdkTrackingData sdkTrackingData;
    protected StreamFormat tcpVideoFormat;
    protected StreamFormat videoFormat;
    private StreamFormat audioFormat;

    /**
     * A zero-length array used only as a monitor object for synchronized blocks; it holds no data.
     */
    protected byte[] lock = new byte[0];
    protected boolean started = false;
    /**
     * Set by the owning player through setId, which is package-private, so only code in this
     * package assigns it.
     */
    protected int mId = 0;
    protected boolean mUseWs = false; //是否使用websocket协议
    protected boolean autoTcp = true;
    protected boolean isChangeVideoDecodeType = false;
    /**
     * Volatile so that a write on one thread is visible to reads on another without a lock.
     */
    protected volatile boolean isErrCodeReport = false;
    /**
     * 是否使用第三方权限绑定，直接初始化MediaProjection
     */
    protected boolean customPermission = false;

    protected AudioStreamChangedListener mOnAudioStreamChangedListener = null;
    protected VideoStreamChangedListener mOnVideoStreamChangedListener = null;

    /**
     * The base implementations below return failure codes or do nothing; a subclass must override
     * any of them it supports.
     */
    public int aAVTransReq(int name) {
        return -1;
    }

    public void audioPauseOrResume(boolean  status) {
    }

    protected void collectDecodeTime(int name) {
    }

    protected void collectVideoRenderer() {
    }

    protected int start() {
        return -1;
    }

    protected void stop() {
    }

    protected void stopByChange() {
    }

    /**
     * Dropping the state holder means any later commonStates access on this source sees null, so
     * callers must check for it.
     */
    protected void release() {
        commonStates = null;
    }

    /**
     * 开始接收码流。
     */
    public void resume() {
    }

    /**
     * 停止接收码流。
     */
    public void pause() {
    }

    /**
     * 停止接收码流。
     */
    public void netPause() {
    }

    /**
     * 恢复接收码流。
     */
    public void netResume() {
    }


    /**
     * 重新启动接收码流。
     */
    public int reStart() {
        // Stays -1 (failure) unless a subclass overrides it.
        return -1;
    }

    /**
     * DataSource 中播放状态
     */
    public boolean started() {
        // Base class reports not started no matter what the started field holds.
        return false;
    }


    /**
     * 获取输入端连接标识，可唯一标识该码流。
     *
     * @return 成功则返回输入端连接标识，否则返回-1
     */
    public int getId() {
        // Returns -1 even after setId, because this base method does not read mId.
        return -1;
    }

    /**
     * Package-private so that only a player in this package can bind its own id to the source.
     */
    void setId(int id) {
        mId = id;
    }


    /**
     * 设置内部状态机对象。
     *
     * @param holder 指定的状态机
     */
    public void setCommonStates(CommonStateHolder holder) {
        // Accepts null; readers such as SdkPlayerSoftImpl.onPhoneRotation treat a null holder as
        // "rotation not locked".
        commonStates = holder;
    }

    public void setInternalListener(InternalListener listener) {
        internalListener = listener;
    }

    /**
     * 是否使用第三方权限绑定
     *
     * @param customPermission true 使用第三方权限绑定
     */
    public void setCustomPermission(boolean customPermission) {
        // Stores the flag on this source and also in the static CaptureManager field; the static
        // copy is shared by all sources.
        this.customPermission = customPermission;
        // Because this field is static, the last source to call this method decides the value for
        // all capture.
        CaptureManager.customPermissions = customPermission;
    }

    public void setUseWs(boolean useWs) {
        mUseWs = useWs;
    }

    public void setAutoTcp(boolean autoTcp) {
        this.autoTcp = autoTcp;
    }

    public void setChangeVideoDecodeType(boolean isChangeVideoDecodeType) {
        this.isChangeVideoDecodeType = isChangeVideoDecodeType;
    }

    public StreamFormat getTcpVideoFormat() {
        return tcpVideoFormat;
    }

    public void setTcpVideoFormat(StreamFormat tcpVideoFormat) {
        this.tcpVideoFormat = tcpVideoFormat;
    }


    /**
     * 请求建立音视频流。
     * 指定请求的音视频流类型，可对音视频流分别进行控制。参数可使用
     * {@link #STREAM_MASK_VIDEO } 、{@link #STREAM_MASK_AUDIO }
     *
     * @param iftcp 码流类型。
     */
    public int avPlay(int iftcp) {
        // Parameter name aside, the documentation describes the value as a stream mask
        // (STREAM_MASK_VIDEO, STREAM_MASK_AUDIO).
        return -1;
    }

    /**
     * 保活调用
     */
    public int keepLive() {
        return -1;
    }

    /**
     * 对输入端流进行配置。设置码流中音频、视频等参数。
     *
     * @param videoCodec        视频码流格式。
     * @param width             视频码流宽。
     * @param height            视频码流高。
     * @param videoFrameRate    视频码流帧率。
     * @return 成功则返回码流设置ID，否则返回-1
     */
    public int avConf(int videoCodec, int width, int height, int videoFrameRate) {
        return -1;
    }

    /**
     * 激活请求控制权限
     *
     * @param grant 是否激活 true 申请控制权，false 取消请求。
     * @return 成功则返回0
     */
    public int sendControlGrant(boolean grant) {
        return -1;
    }

    /**
     * 发送按键事件。
     *
     * @param action    按键操作 {@link #ACTION_KEY_DOWN}, {@link #ACTION_KEY_UP}.
     * @param keyType   虚拟按键类型。
     * @return 成功则返回0
     */
    public int sendKeyEvent(int action, int keyType) {
        return -1;
    }

    /**
     * 点输入
     *
     * @param action       鼠标/手指 按下、弹起等动作
     * @param pointerCount 触点个数
     * @param touchid      触点ID
     * @param x            触点X坐标
     * @param pressure     触点压力
     * @param y            触点Y坐标
     * @param event        event事件对象
     */
    public void onTouchEvent(int action, int pointerCount, int[] touchid, int[] x, float[] pressure, int[] y, MotionEvent event) {
    }

    /**
     * 设置网络控制信息。
     *
     * @param sessionid  控制信息set-cookie
     * @return 成功则返回0
     */
    public int setSessionId(String sessionid) {
        // The base class returns -5 here, while the send methods below return -3; callers get
        // different failure codes depending on the method.
        return -5;
    }


    /**
     * 发送键盘输入字符串。当设备端弹出键盘时可以通过该接口输入字符串。
     *
     * @param data 输入字符串。
     * @return 成功则返回0
     */
    public int sendString(String data) {
        return -3;
    }

    /**
     * 当前控制模式
     *
     * @return 控制模式
     */
    public int currentControlMode() {
        return -1;
    }

    /**
     * 发送透传操作码消息
     *
     * @param app    透传事务ID
     * @param mode   app操作码
     * @param action 上报内容
     * @return 成功则返回0
     */
    public int sendTransparentMsgReq(int app, byte[] mode, String action) {
        return -3;
    }

    /**
     * 发送透传操作码消息
     *
     * @param app    透传事务ID
     * @param mode   app操作码
     * @param action 上报内容
     * @return 成功则返回0
     */
    public int sendTransparentMsgReq(int app, String mode, String action) {
        return -3;
    }

    /**
     * 上报主控发来的消息
     *
     * @param app  透传事务ID
     * @param err  错误信息
     * @param body 上报内容
     * @return 成功则返回0
     */
    public int sendTransparentMsgRes(int app, int err, String body) {
        return -3;
    }

    /**
     * 传感器上报控制入口
     * 此接口用来上报手机上的传感器信息。
     *
     * @param type 传感器类型 {@link DataSource}
     * @param x    x轴
     * @param y    y轴
     * @param z    z轴
     * @return 返回0成功，其他失败
     */
    public int writeSensor(int type, float x, float y, float z) {
        return -1;
    }

    /**
     * 发送手机GPS数据信息
     *
     * @param time      time
     * @param latitude  latitude
     * @param longitude longitude
     * @param altitude  altitude
     * @param accuracy  accuracy
     * @param speed     speed
     * @param bearing   bearing
     * @param pitch     pitch
     * @param address   address
     * @return int
     */
    public int sendInputLocation(float time, float latitude, float longitude, float altitude, float accuracy, float speed,
                                 float bearing, float pitch, String address) {
        return -1;
    }

    /**
     * 同步输入法状态
     *
     * @param  method    method
     */
    public void setInputChange(int method) {
    }

    /**
     * 请求重新连接。
     *
     * @return 成功则返回0
     */
    public int requestReconnect() {
        return -1;
    }

    /**
     * 推屏指令下发
     *
     * @param operation 推屏操作
     * @return 成功则返回0
     */
    public int screenCast(int operation) {
        return -1;
    }

    /**
     * 屏幕共享
     *
     * @return 成功则返回0，
     */
    public int screenSharing(int showID) {
        return -1;
    }

    public int requestBack() {
        return -1;
    }

    /**
     * 请求主控做Home操作
     *
     * @return 成功则返回0
     */
    public int requestHome() {
        return -1;
    }

    public int requestMenu() {
        return -1;
    }

    /**
     * 设置连接参数
     *
     * @return 成功则返回0
     */
    public int setConnectParams(String homeID, String businessID, String applicationID, String smartID, String serverID, int netType,
                                int netPrority, int shareContent) {
        return -1;
    }

    public int setStreamParams(int maxAverageBitrate, int maxVbr, int maxEbr, int maxVKbps, int audioFormat, int demoID,
                               String clientVersion, String audiomode) {
        return -1;
    }

    /**
     * Returns 0 when no subclass supplies a reference.
     */
    protected long getRef() {
        return 0;
    }

    /**
     * 获取码流的视频层级
     * @return 层级值
     */
    public int getVideoLevel() {
        return -1;
    }

    protected void onReconnect(int type, int connectionID) {
    }

    /**
     * 停止播放并断开与设备端连接。
     */
    protected void handleDisconnect(int disconnectType, String msg) {
    }

    protected void onGetWebrtcState() {

    }

    /**
     * 处理webrtc候选流.
     *
     * @param wsMsg 候选流.
     */
    protected void onWebrtcCandidate(String wsMsg) {
    }

    protected void onWebrtcSdp(String wsMsg) {

    }

    /**
     * 处理webrtc媒体信息流.
     *
     * @param wsMsg 媒体信息流.
     */
    protected void onGetWebrtcPlayInfo(String wsMsg) {
    }

    protected void onCreateWebrtcClient(int cmd) {
    }

    protected void onReCreateWebrtcClient() {
    }

    public int sendCopy(String value) {
        return -1;
    }

    /**
     * 发送网络码流超时控制信息。
     *
     * @param timeout 断流超时时间。
     * @param second  断流超时重试间隔。
     */
    protected void setNoOpsTimeOut(long timeout, long second) {
    }

    /**
     * 发送 SDP 信息到主端。
     *
     * @param mode  SDP信息。
     * @return 是否发送成功。
     */
    public int sendAnswer(String mode) {
        return -1;
    }

    public void setReconnectable(boolean isEnable) {
    }

    public int sendCandidate(String mode, String key, int value) {
        return -1;
    }

    /**
     * 发送webrtc候选流.
     *
     * @param mid   标识.
     * @param label 标签
     * @param sdp   流信息.
     */
    public void sendWebrtcCandidate(String mid, int label, String sdp) {
    }

    public void sendWebrtcSdp(String sdp) {
    }

    /**
     * 设置旋转角度和适配模式
     *
     * @param rotation rotation
     * @param mode     mode
     */
    public void setRotation(int rotation, int mode) {
    }

    /**
     * 发送音频头信息
     *
     * @return int 0表示成功
     */
    public int sendAudioHead(int profile, int sampleRate, int channel) {
        return -1;
    }

    public int sendAudio(int mode, byte[] data) {
        return -1;
    }

    public int sendVideo(int mode, byte[] data) {
        return -1;
    }

    public int sendVideoHead(int width, int height, int mime, byte[] data, byte[] data2) {
        return -1;
    }

    /**
     * 设置码流播放信息。
     *
     * @param yp 播放信息。
     */
    public void setYSPlayInfo(PlayInfo2 yp) {
    }

    /**
     * 设置网关控制信息
     *
     * @param homeid    homeid
     * @param sysSerial 序列号
     */
    public void setGateWayControlInfo(String homeid, int sysSerial) {
    }

    /**
     * 设置丢弃视频帧的数量
     *
     * @param num num
     */
    public void setDiscardVideoFrameNum(int num) {

    }

    /**
     * 设置硬编码的分辨率是否可变
     */
    public void setFixedResolution(boolean num) {

    }

    /**
     * 出队列视频帧
     */
    protected int popVideoFrame(DecoderInputBuffer inputBuffer, Integer formatHolder) {
        // -1 means no frame was dequeued.
        return -1;
    }

    protected int popAudioFrame(DecoderInputBuffer inputBuffer, int modelType) {
        return -1;
    }

    /**
     * 设置数据监听类
     *
     * @param listener listener
     */
    public void setObserver(FlatBufferTable listener) {
    }

    /**
     * Stores the tracking data as given and, when it is non-null, replaces baseInfo with the one
     * it carries.
     */
    public void setSdkTrackingData(SdkTrackingData sdkTrackingData) {
        this.sdkTrackingData = sdkTrackingData;
        // A null argument clears sdkTrackingData but leaves the previous baseInfo in place.
        if (sdkTrackingData != null) {
            this.baseInfo = sdkTrackingData.getBaseInfo();
        }
    }

    protected int getVideoFrameCount() {
        return 0;
    }

    protected void resetTime(boolean reset) {

    }

    protected void sendIframe() {

    }

    /**
     * Returns whatever format was last set; it is null until setVideoFormat is called.
     */
    protected StreamFormat getVideoFormat() {
        return videoFormat;
    }

    protected void setVideoFormat(StreamFormat formatHolder) {
        videoFormat = formatHolder;
    }

    protected StreamFormat getAudioFormat() {
        return audioFormat;
    }

    protected void setAudioFormat(StreamFormat formatHolder) {
        audioFormat = formatHolder;
    }

    /**
     * Only one listener is held; setting a new one replaces the old one.
     */
    protected void setOnVideoStreamChangedListener(VideoStreamChangedListener listener) {
        mOnVideoStreamChangedListener = listener;
    }

    protected void setOnAudioStreamChangedListener(AudioStreamChangedListener listener) {
        mOnAudioStreamChangedListener = listener;
    }

}
