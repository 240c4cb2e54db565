/*
 * Plain 1024-slot array with read and write indexes that callers advance and wrap.
 */
package app.device.protocol;

public class RingBuffer<T> {
    public int capacity = 1024;
    public Object[] slots = new Object[capacity];
    public int readIndex = 0;
    public int writeIndex = 0;
}
