/*
 * Byte channel for the device protocol. Writes go straight out through
 * CloudPhoneManager.sendVirtualDeviceData. Reads take queued ByteBuffers one at a time into a byte
 * array and hand out bytes from it. One lock serialises reads and writes on an instance.
 */
package app.device.protocol;

import com.huawei.cloudphone.api.CloudPhoneManager;

import java.nio.ByteBuffer;

public class VirtualDeviceChannel {
    public Object lock = new Object();
    public byte[] data = null;
    public int dataLength = 0;
    public int readPos = 0;
    public RingBuffer<ByteBuffer> buffers = new RingBuffer<>();

    /**
     * Sends all of b tagged with the type byte, ignores off, and returns off unchanged;
     * sendMessage passes its remaining length as off, so the result equals what it subtracts.
     */
    public int write(byte[] b, int off, int type) {
        synchronized (lock) {
            CloudPhoneManager cloudPhoneManager = CloudPhoneManager.createCloudPhoneInstance();
            cloudPhoneManager.sendVirtualDeviceData((byte) type, b);
        }
        return off;
    }

    /**
     * When the current array is used up, loads the next queued buffer and returns 0 so the caller
     * retries; otherwise copies up to length bytes, e.g. 10 loaded, readPos 6, length 8 copies 4.
     */
    public int read(byte[] b, int off, int length) {
        synchronized (lock) {
            int read = 0;
            if (readPos >= dataLength || data == null) {
                ByteBuffer next = null;
                if (buffers.readIndex != buffers.writeIndex) {
                    next = (ByteBuffer) buffers.slots[buffers.readIndex];
                    buffers.readIndex = (buffers.readIndex + 1) % buffers.capacity;
                }

                if (next != null) {
                    int capacity1 = next.capacity();
                    data = new byte[capacity1];
                    next.get(data, 0, capacity1);
                    readPos = 0;
                    dataLength = data.length;
                }
                // newly loaded data is handed out on the next call
                return 0;
            }

            int min = Math.min(length, dataLength - readPos);
            System.arraycopy(data, readPos, b, off, min);
            readPos += min;
            read += min;
            return read;
        }
    }
}
