/*
 * Stand-in for libjingle_p2p_so, the native library of the SDK's renamed WebRTC (com.smart.webrtc,
 * not served). WebrtcDataSource.loadWebrtcSo loads it before the SDK reports itself loaded; the
 * Java stand-ins in stubs/com/smart/webrtc declare no native methods, so the library only has to
 * exist. Build: cc -shared -fPIC -o libjingle_p2p_so.so jingle_p2p_so.c, and put its folder on
 * java.library.path.
 */
int jingle_p2p_so_stand_in = 1;
