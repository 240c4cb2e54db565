/*
 * Callback that receives outgoing packets as a varargs array of objects.
 */
package app.device.protocol;

public interface PacketSink {
    void deliver(Object... packet);
}
