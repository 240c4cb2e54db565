/*
 * Keeps a map from channel byte to listener and runs one ChannelReceiver per channel. Each
 * receiver polls the native receive call into its own buffer and hands a copy of every packet to
 * its listener. The loops end once stopRequested is set on the dispatcher.
 */
package app.dispatch;

import com.huawei.cloudphone.jniwrapper.JNIWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes packets of the cloud phone connection to the listener of their channel. Receivers run
 * until stopRequested is set; finished tells that the main receiver has ended.
 */
public class PacketDispatcher {
    private static final int MAX_PACKET_SZ = 1024 * 1024;

    /**
     * Static, so every dispatcher shares one map; registering a channel again replaces its
     * listener.
     */
    public static final Map<Byte, PacketListener> listeners = new ConcurrentHashMap<>();

    public volatile boolean stopRequested = false;
    public volatile boolean finished = false;

    public void register(byte channel, PacketListener listener) {
        listeners.put(channel, listener);
    }

    public void unregister(byte channel) {
        listeners.remove(channel);
    }

    public static void setFinished(PacketDispatcher dispatcher, boolean finished) {
        dispatcher.finished = finished;
    }

    /**
     * Receives one channel on its own thread.
     */
    public class ChannelReceiver implements Runnable {
        private final byte channel;
        private final PacketListener listener;

        public ChannelReceiver(byte channel, PacketListener listener) {
            this.channel = channel;
            this.listener = listener;
        }

        @Override
        public void run() {
            // One 1 MiB buffer per receiver is reused for every read; the copy below gives the
            // listener an array that the next read will not overwrite.
            byte[] packet = new byte[MAX_PACKET_SZ];
            while (!stopRequested) {
                int size = JNIWrapper.recvData(channel, packet, MAX_PACKET_SZ);
                if (size > 0) {
                    byte[] data = new byte[size];
                    System.arraycopy(packet, 0, data, 0, size);
                    listener.onPacket(data);
                } else {
                    // A size of zero or less means nothing arrived; the 10 ms sleep keeps the loop
                    // from spinning, and an interrupt ends the thread.
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
