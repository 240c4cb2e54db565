package com.garritor;

public class TextMessage extends FrameData {
    public TextMessage() {
        super(FrameOpcode.TEXT);
    }

    /**
     * Code 1007 is the WebSocket close code for inconsistent data, used here for invalid UTF-8.
     */
    @Override
    public void validate() throws InvalidFrameException {
        super.validate();
        if (!CharsetUtils.isValidUtf8(this.getPayload())) {
            throw new InvalidFrameException(1007, "Received text is no valid utf8 string!");
        }
    }
}
