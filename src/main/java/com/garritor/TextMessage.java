/*
 * WebSocket text frame that runs the base frame checks, then rejects a payload that is not valid
 * UTF-8 with close code 1007.
 */
package com.garritor;

import org.java_websocket.enums.Opcode;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.DataFrame;
import org.java_websocket.util.Charsetfunctions;

public class TextMessage extends DataFrame {
    public TextMessage() {
        super(Opcode.TEXT);
    }

    @Override
    public void isValid() throws InvalidDataException {
        super.isValid();
        if (!Charsetfunctions.isValidUTF8(this.getPayloadData())) {
            throw new InvalidFrameException(1007, "Received text is no valid utf8 string!");
        }
    }
}
