/*
 * Writes one table of sensor readings into a TableBuilder: the floats accX, accY, accZ, mX, mY,
 * mZ, gX and gY go to slots 0 to 7, an offset to slot 8 and a long time to slot 9.
 * encodeSensorFrame opens a ten-slot table, adds the fields from slot 9 down to 0 and returns the
 * offset endTable reports.
 */
package com.garritor;

public final class SensorFrameEncoder extends FlatBufferTable {

  public static int encodeSensorFrame(TableBuilder builder, float accX, float accY, float accZ, float mX, float mY, float mZ, float gX, float gY,int rotation, long time) {
    // 10 matches slots 0 through 9 used by the put methods below.
    builder.startTable(10);
    putTimestamp(builder, time);
    putRotation(builder, rotation);
      putGy(builder,gY);
      putGx(builder,gX);
      putMz(builder,mZ);
      putMy(builder,mY);
      putMx(builder,mX);
      putAz(builder,accZ);
      putAy(builder,accY);
      putAx(builder,accX);
    return finish(builder);
  }

   public static void putGy(TableBuilder builder, float gY) {
       builder.addFloat(7, gY, 0.0);
   }

    public static void putGx(TableBuilder builder, float gX) {
        builder.addFloat(6, gX, 0.0);
    }

     public static void putMy(TableBuilder builder, float mY) {
        builder.addFloat(4, mY, 0.0);
    }

     public static void putMx(TableBuilder builder, float mX) {
        builder.addFloat(3, mX, 0.0);
    }

     public static void putMz(TableBuilder builder, float mZ) {
       builder.addFloat(5, mZ, 0.0);
   }

    public static void putAy(TableBuilder builder, float accY) {
        builder.addFloat(1, accY, 0.0);
    }

    public static void putAz(TableBuilder builder, float accZ) {
        builder.addFloat(2, accZ, 0.0);
    }

    public static void putAx(TableBuilder builder, float accX) {
        builder.addFloat(0, accX, 0.0);
    }

   public static void putRotation(TableBuilder builder, int rotation) {
    // Written with addOffset, so the int is treated as an offset to data already in the buffer
    // rather than a plain number; RequestEncoder passes an appId string offset here.
    builder.addOffset(8, rotation, 0);
  }
  public static void putTimestamp(TableBuilder builder, long timestamp) {
    builder.addLong(9, timestamp, 0L);
  }

  public static int finish(TableBuilder builder) {
    return builder.endTable();
  }
}
