package com.garritor;

public class PingFrame extends BaseFrame {

    public PingFrame(){
        // This frame is fixed to the PING type when constructed.
        super(FrameType.PING);
    }
}
