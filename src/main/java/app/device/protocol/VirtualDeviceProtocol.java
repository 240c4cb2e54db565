/*
 * Frames device messages as a 16-byte big-endian header plus payload and moves them over a
 * VirtualDeviceChannel. A PacketParseThread loops while running is true, reading a header and then
 * its payload with readFully, and passes each complete message to the handler registered for its
 * device type. sendMessage goes the other way, joining header and data into one write under a
 * class-wide lock. registerHandlers must run before messages arrive or stop is called. stop clears
 * running, wakes and joins the thread, then stops every handler.
 */
package app.device.protocol;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;

import com.huawei.cloudphone.api.CloudPhonePermissionRequestListener;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.cloud.phone.device.info.DeviceInfoHandler;
import app.cloud.phone.device.listener.ListenerHandler;
import app.cloud.phone.device.sensor.SensorHandler;
import app.location.MediaHandler;

public class VirtualDeviceProtocol {
    private static final String TAG = "VirtualDeviceProtocol";
    /**
     * Size of every header on the wire; the length field includes it, so parse subtracts it to get
     * the payload size.
     */
    public static int HEADER_LENGTH = 16;

    public static class MsgHeader {
        public byte[] raw = null;
        public short version;
        public short optType;
        public short deviceType;
        public short deviceId;
        public int payloadLength;
        public short nextProtocol;
        public short hopLimit;

        /**
         * Writes version 1, the three ids and the length big-endian with zero nextProtocol and
         * hopLimit, then parses them back. The length argument is stored as-is and parse subtracts
         * 16, so callers pass header plus payload: 116 gives payloadLength 100.
         */
        public MsgHeader(short optType_, short deviceType_,
                          short deviceId_, int payloadLength_) {
            raw = new byte[VirtualDeviceProtocol.HEADER_LENGTH];
            raw[0] = 0;
            raw[1] = 1;
            raw[2] = (byte) (optType_ >> 8);
            raw[3] = (byte) (optType_ & 0xff);
            raw[4] = (byte) (deviceType_ >> 8);
            raw[5] = (byte) (deviceType_ & 0xff);
            raw[6] = (byte) (deviceId_ >> 8);
            raw[7] = (byte) (deviceId_ & 0xff);
            raw[8] = (byte) ((payloadLength_ & 0xff000000) >> 24);
            raw[9] = (byte) ((payloadLength_ & 0x00ff0000) >> 16);
            raw[10] = (byte) ((payloadLength_ & 0x0000ff00) >> 8);
            raw[11] = (byte) ((payloadLength_ & 0x000000ff));
            raw[12] = 0;
            raw[13] = 0;
            raw[14] = 0;
            raw[15] = 0;
            this.parse(raw);
        }

        /**
         * Parses before copying, so rawData must hold at least 16 bytes; any extra bytes are
         * copied too.
         */
        public MsgHeader(byte[] rawData) {
            this.parse(rawData);
            this.raw = new byte[rawData.length];
            System.arraycopy(rawData, 0, raw, 0, rawData.length);
        }

        /**
         * High bytes are shifted unmasked so their sign carries into the short, while low bytes
         * are masked to stay unsigned. A length field below 16 gives a negative payloadLength,
         * which the parse thread rejects.
         */
        public final void parse(byte[] rawData) {
            version = (short) (((rawData[0] << 8) | (rawData[1] & 0xff)));
            optType = (short) (((rawData[2] << 8) | (rawData[3] & 0xff)));
            deviceType = (short) (((rawData[4] << 8) | (rawData[5] & 0xff)));
            deviceId = (short) (((rawData[6] << 8) | (rawData[7] & 0xff)));
            payloadLength = (((rawData[8] & 0xff) << 24) | ((rawData[9] & 0xff) << 16)
                    | ((rawData[10] & 0xff) << 8) | ((rawData[11] & 0xff))) - VirtualDeviceProtocol.HEADER_LENGTH;
            nextProtocol = (short) (((rawData[12] << 8) | (rawData[13] & 0xff)));
            hopLimit = (short) (((rawData[14] << 8) | (rawData[15] & 0xff)));
        }

        @Override
        public String toString() {
            return "MsgHeader{" +
                    "mVersion=" + version +
                    ", mOptType=" + optType +
                    ", mDeviceType=" + deviceType +
                    ", mDeviceId=" + deviceId +
                    ", mPayloadLength=" + payloadLength +
                    ", mNextProtocol=" + nextProtocol +
                    ", mHopLimit=" + hopLimit +
                    '}';
        }
    }

    /**
     * Handles one message per pass; a short read happens only once running is false, and continue
     * then lets the loop condition end the thread.
     */
    public class PacketParseThread extends Thread {
        public byte[] headerData = new byte[HEADER_LENGTH];

        @Override
        public void run() {
            while (running) {
                int expectedLength = HEADER_LENGTH;
                int r = readFully(VirtualDeviceProtocol.this, headerData, 0, expectedLength);
                MsgHeader header;
                if (r == expectedLength) {
                    header = new MsgHeader(headerData);
                } else {
                    Log.e(TAG, "Read msg header error");
                    continue;
                }
                int payloadLength = header.payloadLength;
                // Negative means the wire length was smaller than the header.
                if (payloadLength < 0) {
                    Log.e(TAG, "Read msg header error, bodyLen = " + payloadLength);
                    continue;
                }

                // A short payload means reading stopped mid-message, so the message is dropped.
                byte[] payloadData = readPayload(VirtualDeviceProtocol.this, payloadLength);
                if (payloadData.length != payloadLength) {
                    Log.e(TAG, "Read msg header error");
                    continue;
                }

                processMsg(header, payloadData);
            }
        }
    }

    /**
     * Static, so sends from every protocol instance are serialised together.
     */
    public static Object sLock = new Object();
    public VirtualDeviceChannel channel;
    public Map<Short, ProtocolHandler> handlers;
    public Context context;
    public boolean running;
    public PacketParseThread parseThread;

    /**
     * Needs registerHandlers to have filled the map.
     */
    private void processMsg(MsgHeader header, byte[] payloadData) {
        short type = header.deviceType;
        // device type 0 is served by the handler registered under type 3
        if (type == 0) {
            type = 3;
        }
        ProtocolHandler protocolHandler = handlers.get(type);
        if (protocolHandler == null) {
            Log.e(TAG, "processMsg: Error msg type :" + header.deviceType);
            return;
        }
        protocolHandler.handle(header, payloadData);
    }

    /**
     * Returns null before registerHandlers runs or for a type with no handler.
     */
    public ProtocolHandler getHandler(short type) {
        if (handlers == null) {
            return null;
        }
        return handlers.get(type);
    }

    public VirtualDeviceProtocol(VirtualDeviceChannel channel, Context context) {
        this.channel = channel;
        this.context = context;
    }

    /**
     * Builds a fresh map on each call, replacing earlier handlers; keys 1 to 4 are matched against
     * header.deviceType.
     */
    public void registerHandlers(CloudPhonePermissionRequestListener requestListener) {
        handlers = new HashMap<>();
        handlers.put((short) 1, new DeviceInfoHandler(this, context));
        handlers.put((short) 2, new ListenerHandler(this, context));
        handlers.put((short) 3, new SensorHandler(this, (SensorManager) context.getSystemService(Context.SENSOR_SERVICE)));
        handlers.put((short) 4, new MediaHandler(this, context));
        // The listener goes to the handlers under keys 1, 2 and 4, so the sensor handler under 3
        // gets none; the casts rely on the classes put just above.
        if (requestListener != null) {
            ((DeviceInfoHandler) handlers.get((short) 1)).listener = requestListener;
            ((ListenerHandler) handlers.get((short) 2)).listener = requestListener;
            ((MediaHandler) handlers.get((short) 4)).listener = requestListener;
        }
    }

    /**
     * The header is always 16 bytes, so length starts positive; if running is false nothing is
     * written.
     */
    public void sendMessage(MsgHeader header, byte[] data, int type) {
        synchronized (sLock) {
            int length = header.raw.length;
            if (data != null) {
                length += data.length;
            }

            byte[] msg = new byte[length];

            System.arraycopy(header.raw, 0, msg, 0, header.raw.length);
            if (data != null) {
                System.arraycopy(data, 0, msg, header.raw.length, data.length);
            }

            // channel.write returns the length it was given, so one call brings length to zero;
            // the sleep branch runs only on a zero or negative return.
            while (length > 0 && running) {
                int written = channel.write(msg, length, type);
                if (written > 0) {
                    length -= written;
                } else {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "readN: sleep is interrupt", e);
                    }
                }
            }
        }
    }

    /**
     * The interrupt cuts short a 200 ms sleep in readFully so the thread sees running false
     * sooner; parseThread and handlers must be non-null here.
     */
    public void stop() {
        running = false;
        parseThread.interrupt();
        try {
            parseThread.join();
        } catch (InterruptedException e) {
            Log.e(TAG, String.format("stop PacketParseThread failed. " + e.getMessage()));
        }
        for (Map.Entry<Short, ProtocolHandler> entry : handlers.entrySet()) {
            entry.getValue().stop();
        }
    }

    /**
     * Reads in chunks of at most 8192 bytes: len 20000 takes 8192, 8192, then 3616. len 0 returns
     * an empty array. A short chunk comes only after stop and ends the loop.
     */
    private static byte[] readPayload(VirtualDeviceProtocol protocol, int len) {
        byte[] chunk = new byte[Math.min(len, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = len;
        while (remaining > 0) {
            int request = Math.min(remaining, chunk.length);
            int n = readFully(protocol, chunk, 0, request);
            if (n > 0) {
                out.write(chunk, 0, n);
                remaining -= n;
            }
            if (n < request) {
                break;
            }
        }
        return out.toByteArray();
    }

    /**
     * Calls read until len bytes arrive or running turns false, sleeping 200 ms after each empty
     * read. Because read returns 0 while loading the next buffer, each buffer switch also costs
     * one sleep. The count is below len only after a stop.
     */
    public static int readFully(VirtualDeviceProtocol protocol, byte[] b, int off, int len) {
        int all = 0;
        while (len > 0 && protocol.running) {
            int r = protocol.channel.read(b, off, len);
            if (r > 0) {
                len -= r;
                off += r;
                all += r;
            } else {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Log.e(TAG, "readN: sleep is interrupt");
                }
            }
        }

        return all;
    }
}
