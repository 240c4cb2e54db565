/*
 * Declares one send method per payload shape, from a single int or flag to raw bytes or a table
 * tagged with a command type.
 */
package com.garritor;

public interface PacketSender {

    void sendInt(int val)  ;

    void sendIntPair(int val1,int val2);

    void sendCommand(int type,FlatBufferTable value) ;

    void sendIntString(int val1,String val2);

    void sendBytes(int cmdType,byte[] val);

    void sendString(String text);

    void sendFlag(boolean flag);
}
