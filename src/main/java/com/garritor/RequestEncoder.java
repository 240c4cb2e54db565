/*
 * Turns each outgoing request into a framed byte packet. Every encode method except encode(int,
 * byte[]) creates a fresh TableBuilder, writes its strings or vectors, builds one table through a
 * table helper, finishes the buffer with that table as root and passes the bytes to
 * PacketFramer.frame with a fixed command code. Most tables also carry the wall-clock time from
 * nowMillis; the touch method uses the caller's serverTs, and the AckEncoder, MessageTable and
 * StreamerSetTable methods add no time. The class keeps no fields, so calls share no state.
 */
package com.garritor;

import android.util.Log;

public class RequestEncoder implements MessageEncoder {

    /**
     * Wall-clock milliseconds, read anew for each packet at the moment its table is built.
     */
    private Long nowMillis(){
        return System.currentTimeMillis();
    }

    @Override
    public byte[] encode(String content, String clientPublicKey, String signature, int timestamp,
                         int seqnum, String userName, int sdkType){
        TableBuilder builder = new TableBuilder();
        // Java evaluates the createString arguments before createPacket runs, so every string is
        // written into the buffer before the table is opened; the same holds in each method below.
        // timestamp and seqnum come from the caller, while nowMillis() adds a separate clock
        // reading.
        int constValue =
                PacketBuilder.createPacket(
                        builder, builder.createString(content), builder.createString(clientPublicKey),
                        builder.createString(signature), timestamp, seqnum,
                        builder.createString(userName), sdkType, nowMillis());
        // finish marks the returned table offset as the root; sizedByteArray then gives the bytes
        // of the finished buffer.
        builder.finish(constValue);
        int cmdValue = 1000;

        // The result of frame is returned as is; among methods that share a table layout, such as
        // the AckTable ones, only this code differs.
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(int w,int h,int fps,int ver,int bitrate,int branghtness,
                         int saturation,int consts,String app,String filters,String token){
        TableBuilder builder = new TableBuilder();
        int argValue =
                StreamArgsTable.create(builder, w, h, fps, ver, bitrate, branghtness,
                        saturation, consts, builder.createString(app), builder.createString(filters), builder.createString(token), nowMillis());
        builder.finish(argValue);
        int cmdValue = 1002;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(String userData,String userdata2) {
        TableBuilder builder = new TableBuilder();
        int header =
                AckTable.createAck(builder, builder.createString(userData), builder.createString(userdata2), nowMillis());
        builder.finish(header);
        int cmdValue = 3002;
        byte[] bytes = PacketFramer.frame(cmdValue, builder.sizedByteArray());
        return bytes;
    }

    @Override
    public byte[] encodeAlt(String mouseInfoData,String recordInfo) {
        TableBuilder builder = new TableBuilder();
        int signalPacketValue = AckTable.createAck(builder, builder.createString(mouseInfoData),builder.createString(recordInfo),nowMillis());
        builder.finish(signalPacketValue);
        int cmdValue = 1004;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encodeToken(String token,String requestId) {
        TableBuilder builder = new TableBuilder();
        int signalPacketValue = AckTable.createAck(builder, builder.createString(token),builder.createString(requestId),nowMillis());
        builder.finish(signalPacketValue);
        int cmdValue = 1006;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encodeKey(String chineseInput,String caretPosition) {
        TableBuilder builder = new TableBuilder();
        int signalPacketValue = AckTable.createAck(builder, builder.createString(chineseInput),builder.createString(caretPosition),nowMillis());
        builder.finish(signalPacketValue);
        int cmdValue = 3000;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(int width,int height,int seqNum) {
        TableBuilder builder = new TableBuilder();
        // AckEncoder writes width, height and seqNum as three ints and adds no time.
        int header = AckEncoder.encodeAck(builder, width, height, seqNum);
        builder.finish(header);
        int cmdValue = 3010;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(String text) {
        TableBuilder builder = new TableBuilder();
        int signalPacketValue =
                RequestTableWriter.writeRequest(builder, builder.createString(text), nowMillis());
        builder.finish(signalPacketValue);
        int cmdValue = 2014;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(int key,String value) {
        TableBuilder builder = new TableBuilder();
        int signalPacketValue =
                StatusTable.createStatus(builder, key, builder.createString(value), nowMillis());
        builder.finish(signalPacketValue);
        // Uses the same code 2014 as encode(String) while writing a StatusTable rather than a
        // request table.
        int cmdValue = 2014;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(int adjust,int check) {
        TableBuilder builder = new TableBuilder();
        int signalPacketValue = TableWriter.writeTable(builder, adjust,check,nowMillis());
        builder.finish(signalPacketValue);
        int cmdValue = 2012;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(int messageType,int subType,int index,byte[] itemBytes) {
        TableBuilder builder = new TableBuilder();
        // itemBytes becomes a byte vector before the table opens; this table carries no time.
        int numbersValue = MessageTable.create(builder, messageType, subType, index, builder.createByteVector(itemBytes));
        builder.finish(numbersValue);
        int cmdValue = 3012;
        byte[] bytes = PacketFramer.frame(cmdValue, builder.sizedByteArray());
        return bytes;
    }

    @Override
    public byte[] encode(boolean dataStart,boolean dataEnd,String appInfo){
        TableBuilder builder = new TableBuilder();
        int value =
                UploadTable.create(builder, dataStart, dataEnd, builder.createString(appInfo), nowMillis());
        builder.finish(value);
        int cmdValue = 2004;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(int eventType,String eventParams,int timeoutId,String appInfo){
        TableBuilder builder = new TableBuilder();
        int argValue =
                AndroidEventTable.create(builder, eventType, eventParams != null && !eventParams.equals("")?builder.createString(eventParams):0, timeoutId, builder.createString(appInfo), nowMillis());
        builder.finish(argValue);
        int cmdValue = 2010;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(long requestId,String disableResolutions){
        TableBuilder builder = new TableBuilder();
        int argValue =
                SuggestionTable.create(builder, requestId, builder.createString(disableResolutions), nowMillis());
        builder.finish(argValue);
        int cmdValue = 2009;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(int method,boolean success,String info){
        TableBuilder builder = new TableBuilder();
        // The cast keeps the low 8 bits of method, so 300 becomes 44 and 200 becomes -56.
        int value = MessageTableWriter.writeHeader(builder, (byte) method, success, builder.createString(info), nowMillis());
        builder.finish(value);
        int cmdValue = 3003;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }


    @Override
    public byte[] encode(int charCode,int caretPosition, int composingStart, int composingEnd, String inputData){
        TableBuilder builder = new TableBuilder();
        int signalPacketValue = HeaderBuilder.createHeader(builder, charCode,caretPosition, composingStart, composingEnd,builder.createString(inputData),nowMillis());
        builder.finish(signalPacketValue);
        int cmdValue = 2002;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(int type,int count,int[] x,int[] y,String appId,long serverTs){
        // The log line reads x[0] and y[0], so empty arrays throw ArrayIndexOutOfBoundsException
        // here even when count is 0.
        Log.d("WriteJLangObj","Write Touch params:time="+System.currentTimeMillis()+",type="+type+",count="+count+",x-0="+x[0]+",y-0="+y[0]);
        TableBuilder builder = new TableBuilder();

        // The points are written after the vector is opened, last point first; count must not exceed the length of
        // x or y.
        TouchInfoTable.startPointsVector(builder, count);
        for (int i = count - 1; i >= 0; i--){
            TouchPointStruct.create(builder, x[i], y[i]);
        }
        // endVector returns the points vector's offset, which TouchInfoTable.create takes as its
        // points argument; appId is created after the vector is closed.
        int pos = builder.endVector();

        // type is narrowed to a byte, so values above 127 wrap, and serverTs from the caller takes
        // the place of nowMillis.
        int signalPacketValue = TouchInfoTable.create(builder,(byte) type, pos, builder.createString(appId), serverTs);
        builder.finish(signalPacketValue);
        int cmdValue = 3007;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(float accX, float accY, float accZ, float mX, float mY, float mZ, float gX, float gY, String appId){
        TableBuilder builder = new TableBuilder();
        int signalPacketValue =
                SensorFrameEncoder.encodeSensorFrame(builder, accX, accY, accZ, mX, mY, mZ, gX, gY, builder.createString(appId), nowMillis());
        builder.finish(signalPacketValue);
        int cmdValue = 3009;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(String serviceId,String timeoutId,int width,int height,String requestId){
        TableBuilder builder = new TableBuilder();
        int argValue =
                ScreenshotRequestTable.create(builder, builder.createString(serviceId), builder.createString(timeoutId), width, height, builder.createString(requestId), nowMillis());
        builder.finish(argValue);
        int cmdValue = 1008;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }


    @Override
    public byte[] encode(String appData,String technician,String requestId){
        TableBuilder builder = new TableBuilder();
        int value = ReportTable.createReport(builder, builder.createString(appData),builder.createString(technician), builder.createString(requestId), nowMillis());
        builder.finish(value);
        int cmdValue = 2007;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

    @Override
    public byte[] encode(int signalVersion,byte[] signalPacket) {
        // No table is built: signalPacket is framed as given, with signalVersion used as the
        // command code.
        return PacketFramer.frame(signalVersion, signalPacket);
    }

    @Override
    public  byte[] encode(int v0, float v, float v1, float v2, String sessionId) {
        TableBuilder builder = new TableBuilder();
        // No timestamp is added to this table, and the four numeric arguments are its only
        // content.
        int signalPacketValue = StreamerSetTable.create(builder, v0, v, v1, v2);
        builder.finish(signalPacketValue);
        int cmdValue = 3008;
        return PacketFramer.frame(cmdValue, builder.sizedByteArray());
    }

}
