/*
 * Handler base for one device type; every method here does nothing.
 */
package app.device.protocol;

public class ProtocolHandler {
    public void handle(VirtualDeviceProtocol.MsgHeader header, byte[] data) { }

    public void start() { }

    public void stop() { }

    public void pause() { }
}
