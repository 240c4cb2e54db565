/*
 * Receives the bytes of one packet from a receiver thread.
 */
package app.dispatch;

public interface PacketListener {
    void onPacket(byte[] packet);
}
