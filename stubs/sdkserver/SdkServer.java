// Stand-in for the servers of the "02" SDK (com.smart.sdk, its OpenAPI and stream servers, not to be
// had): the OpenAPI phone-connect answer over HTTP and the stream WebSocket over TLS, on 127.0.0.1
// free ports, for one configured access key pair and its instances, on every network line. It
// checks the request signing the SDK does, answers auth (1000 -> 1001) and play (1002 -> 1003),
// refuses WebRTC (1004 -> 1005) so the SDK falls back to TCP, and notes the input frames it gets
// (key 3003, touch 3007, clipboard 3002) and the stream profile asked for (2002). It streams no media. Frames: a 4-byte big-endian type, a 4-byte length, a FlatBuffers table.
package sdkserver;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import okio.ByteString;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SdkServer {
    public static final String HOST = "127.0.0.1";
    private static final char[] PASSWORD = "sdkserver".toCharArray();

    private final String accessKey;
    private final String secretKey;
    private final Set<String> instanceNos;
    /** Session id -> instance of the sessions phone-connect gave out. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** What the stream server got, one line a frame: "auth ...", "play ...", "offer", "profile ...", "key ...", "touch ...", "clipboard ...". */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private HttpServer api;
    private StreamServer stream;
    private KeyStore keyStore;

    public SdkServer(String accessKey, String secretKey, String... instanceNos) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.instanceNos = Set.of(instanceNos);
    }

    public void start() throws Exception {
        keyStore = selfSignedKeyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        stream = new StreamServer();
        stream.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls));
        stream.start();
        if (!stream.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("stream server did not start");
        }
        api = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        api.createContext("/sdk/instance/phone-connect", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = phoneConnect(body, exchange.getRequestHeaders().getFirst("x-access-key"),
                    exchange.getRequestHeaders().getFirst("x-timestamp"), exchange.getRequestHeaders().getFirst("x-signature"));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        api.start();
    }

    /** The OpenAPI base address, for the SDK's "smart.sdk.api.host" setting. */
    public String apiHost() {
        return "http://" + HOST + ":" + api.getAddress().getPort();
    }

    /** A TLS context that trusts this server's certificate. */
    public SSLContext clientContext() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("sdkserver", keyStore.getCertificate("sdkserver"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    /** Drops the open stream sockets without a closing handshake, as a lost network would. */
    public void dropConnections() {
        for (WebSocket socket : stream.getConnections()) {
            socket.closeConnection(1006, "dropped");
        }
    }

    public void stop() throws InterruptedException {
        api.stop(0);
        stream.stop(1000);
    }

    private String phoneConnect(String body, String key, String timestamp, String signature) {
        JSONObject answer = new JSONObject();
        try {
            if (!accessKey.equals(key) || timestamp == null
                    || !ByteString.encodeUtf8(timestamp + "#" + ByteString.encodeUtf8(body).sha256().hex())
                    .hmacSha256(ByteString.encodeUtf8(secretKey)).hex().equals(signature)) {
                return answer.put("code", 60309012).put("msg", "access key refused").toString();
            }
            JSONObject request = new JSONObject(body);
            String instanceNo = request.optString("instanceNo");
            if (!instanceNos.contains(instanceNo)) {
                return answer.put("code", 1).put("msg", "no instance " + request.optString("instanceNo")).toString();
            }
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, instanceNo);
            JSONObject streamInfo = new JSONObject()
                    .put("webSocketDomain", HOST)
                    .put("webSocketPort", stream.getPort());
            // the carrier lines (China Unicom, Telecom, Mobile), which this one stream server serves too
            JSONArray lines = new JSONArray();
            for (String isp : new String[]{"CU", "CT", "CMCC"}) {
                lines.put(new JSONObject().put("ispCode", isp).put("webSocketDomain", HOST).put("webSocketPort", stream.getPort()));
            }
            JSONObject data = new JSONObject()
                    .put("sessionId", sessionId)
                    .put("instanceNo", instanceNo)
                    .put("userId", request.optString("userId"))
                    .put("sessionSignExpireTime", System.currentTimeMillis() + 3600_000L)
                    .put("streamInfo", streamInfo)
                    .put("subStreamInfoList", lines);
            return answer.put("code", 0).put("msg", "success").put("data", data).toString();
        } catch (Exception e) {
            return "{\"code\":1,\"msg\":\"" + e + "\"}";
        }
    }

    private class StreamServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        StreamServer() {
            super(new InetSocketAddress(HOST, 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
            if (socket == null) {
                started.countDown();
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteBuffer frame) {
            int type = frame.getInt();
            int length = frame.getInt();
            ByteBuffer payload = frame.slice();
            payload.limit(Math.min(length, payload.remaining()));
            Fields in = new Fields(payload);
            switch (type) {
                case 1000: {
                    // token, session id, ..., transport (1 WebRTC, 2 TCP)
                    String session = in.string(1);
                    String instance = session != null ? sessions.get(session) : null;
                    boolean known = instance != null && session.equals(in.string(0));
                    received.add("auth " + session + (instance != null ? " " + instance : "") + " transport="
                            + in.integer(6, 0) + (known ? "" : " refused"));
                    FlatBufferBuilder out = new FlatBufferBuilder();
                    int codecs = out.createString("264");
                    out.startTable(6);
                    out.addOffset(5, codecs, 0);
                    out.addInt(0, known ? 0 : 1, 0);
                    out.finish(out.endTable());
                    send(socket, 1001, out);
                    break;
                }
                case 1002: {
                    // codec, width, height, fps, bitrate, mode, sample rate, channels, ...
                    int sampleRate = in.integer(6, 0);
                    received.add("play codec=" + in.integer(0, 0) + " " + in.integer(1, 0) + "x" + in.integer(2, 0));
                    FlatBufferBuilder out = new FlatBufferBuilder();
                    out.startTable(7);
                    out.addInt(6, in.integer(7, 0), 0);
                    out.addInt(5, sampleRate, 0);
                    out.addInt(4, sampleRate > 0 ? 1 : 0, 0);
                    out.addInt(3, in.integer(2, 0), 0);
                    out.addInt(2, in.integer(1, 0), 0);
                    out.addInt(1, in.integer(0, 0), 0);
                    out.addInt(0, 0, 0);
                    out.finish(out.endTable());
                    send(socket, 1003, out);
                    break;
                }
                case 1004: {
                    received.add("offer");
                    FlatBufferBuilder out = new FlatBufferBuilder();
                    int name = out.createString("WebRTC not supported");
                    out.startTable(3);
                    out.addOffset(1, name, 0);
                    out.addInt(0, 1, 0);
                    out.finish(out.endTable());
                    send(socket, 1005, out);
                    break;
                }
                case 2002:
                    // fps, bitrate, width, height
                    received.add("profile " + in.integer(2, 0) + "x" + in.integer(3, 0) + " fps=" + in.integer(0, 0)
                            + " bitrate=" + in.integer(1, 0));
                    break;
                case 3002:
                    received.add("clipboard " + in.string(0));
                    break;
                case 3003:
                    received.add("key " + in.unsignedByte(0) + (in.bool(1, true) ? " down" : " up"));
                    break;
                case 3007:
                    received.add("touch " + in.unsignedByte(0) + in.points(1));
                    break;
                default:
                    break;
            }
        }

        private void send(WebSocket socket, int type, FlatBufferBuilder table) {
            byte[] payload = table.sizedByteArray();
            ByteBuffer frame = ByteBuffer.allocate(8 + payload.length).order(ByteOrder.BIG_ENDIAN);
            frame.putInt(type).putInt(payload.length).put(payload).flip();
            socket.send(frame);
        }
    }

    /** Reads the fields of a FlatBuffers table by their index. */
    private static class Fields extends Table {
        Fields(ByteBuffer buffer) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            __reset(buffer.getInt(buffer.position()) + buffer.position(), buffer);
        }

        int integer(int field, int absent) {
            int o = __offset(4 + 2 * field);
            return o != 0 ? bb.getInt(o + bb_pos) : absent;
        }

        int unsignedByte(int field) {
            int o = __offset(4 + 2 * field);
            return o != 0 ? bb.get(o + bb_pos) & 0xff : 0;
        }

        boolean bool(int field, boolean absent) {
            int o = __offset(4 + 2 * field);
            return o != 0 ? bb.get(o + bb_pos) != 0 : absent;
        }

        String string(int field) {
            int o = __offset(4 + 2 * field);
            return o != 0 ? __string(o + bb_pos) : null;
        }

        /** A vector of (x, y) int structs. */
        String points(int field) {
            int o = __offset(4 + 2 * field);
            StringBuilder text = new StringBuilder();
            if (o != 0) {
                for (int i = 0, at = __vector(o); i < __vector_len(o); i++, at += 8) {
                    text.append(' ').append(bb.getInt(at)).append(',').append(bb.getInt(at + 4));
                }
            }
            return text.toString();
        }
    }

    /** A key pair and self-signed certificate for 127.0.0.1, made by the JDK's keytool. */
    private static KeyStore selfSignedKeyStore() throws Exception {
        File file = File.createTempFile("sdkserver", ".p12");
        file.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "sdkserver", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=" + HOST, "-ext", "san=ip:" + HOST,
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool: " + output);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        file.delete();
        return store;
    }
}
