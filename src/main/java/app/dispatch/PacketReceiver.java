/*
 * Runs the shared receiving loop. Each round it asks the JNI layer for data on every channel key
 * in PacketDispatcher.listeners except 2 and 11, then passes each non-empty packet to that key's
 * listener. It sleeps 10 ms between rounds. Once stopRequested is set it leaves the loop and marks
 * the dispatcher finished, which CasProcessor.stopReceiving waits for.
 */
package app.dispatch;

import app.util.Logger;

import com.huawei.cloudphone.jniwrapper.JNIWrapper;

import java.util.Map;

public class PacketReceiver implements Runnable {
    private static final String TAG = "CasRecvPktDispatcher";

    private static final int MAX_PACKET_SZ = 1024 * 1024;
    public final PacketDispatcher dispatcher;

    public PacketReceiver(PacketDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        // One 1 MiB buffer is reused for every receive call on every channel.
        byte[] packet = new byte[MAX_PACKET_SZ];
        while (!dispatcher.stopRequested) {
            // channels 2 and 11 are received by their own threads
            for (Map.Entry<Byte, PacketListener> e : PacketDispatcher.listeners.entrySet()) {
                if (e.getKey().equals((byte) 2) || e.getKey().equals((byte) 11)) {
                    continue;
                }

                int pktSize = JNIWrapper.recvData(e.getKey(), packet, MAX_PACKET_SZ);
                if (pktSize <= 0) {
                    continue;
                }

                // Copy out exactly pktSize bytes, because the next receive overwrites the shared
                // buffer.
                byte[] tmp = new byte[pktSize];
                System.arraycopy(packet, 0, tmp, 0, pktSize);
                e.getValue().onPacket(tmp);
            }

            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                Logger.logInfo(TAG, "sleep interrupted, it's OK");
            }
        }

        PacketDispatcher.setFinished(dispatcher, true);
    }
}
