/*
 * Abstract writer with one method per field shape, including ints, shorts, bytes and their pairs,
 * strings mixed with ints or a flag, names, labels, markers and text. writeEnd takes a type code
 * and flush takes nothing; subclasses choose the encoding, and this class fixes no call order.
 */
package com.garritor;

public abstract class PacketWriter2 {

    public abstract void writeInt(int val) ;

    public abstract void writeIntPair(int val1,int val2) ;

    public abstract void writeIntStrings(int val1,String val2,String val3);

    public abstract void writeIntString(int val1,String val2);

    public abstract void writeString(String val1) ;

    public abstract void writeStringFlag(String val1,boolean val2) ;

    public abstract void writeShortStrings(int val1, String val2, String val3) ;

    public abstract void writeShortString(int val1,String val2)  ;

    public abstract void writeShort(int val1) ;

    public abstract void writeShortPair(int val1,int val2) ;

    public abstract void writeName(String val ) ;

    public abstract void writeByte(int val) ;

    public abstract void writeBytePair(int val1,int val2) ;

    public abstract void writeText(String text) ;

    public abstract void writeMarker(int marker);
    public abstract void writeLabel(String label);
    public abstract void writeEnd(int typecode);
    public abstract void flush();
}
