/*
 * Flat table reader with no fields: fromBuffer switches the buffer to little-endian order and
 * places the table at the current position plus the int stored there.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EmptyFlatTable extends FlatBufferTable  {

  public static EmptyFlatTable fromBuffer(ByteBuffer _byteBuffer) { return fromBuffer(_byteBuffer, new EmptyFlatTable()); }
  /**
   * Returns this so a reused instance can be rebound to a new buffer.
   */
  public EmptyFlatTable reinit(int _i, ByteBuffer _byteBuffer) {
    setBuffer(_i, _byteBuffer);
    return this;
  }

  public void setBuffer(int _i, ByteBuffer _byteBuffer) {
    resetTable(_i, _byteBuffer);
  }

  public static EmptyFlatTable fromBuffer(ByteBuffer _byteBuffer, EmptyFlatTable obj) { 
    _byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    return (obj.reinit(_byteBuffer.getInt(_byteBuffer.position()) + _byteBuffer.position(), _byteBuffer));
  }

}
