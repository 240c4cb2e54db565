/*
 * Wraps one WebSocket connection to a fixed URI and forwards its open, close and message events to
 * a ConnectionCallback. The constructor calls onPrepare and builds the socket; Connect then opens
 * it, Send writes bytes or a ping once it is open, and Close or Release shuts it down. The
 * manualStop and isConnected flags are shared between the public methods and the socket's event
 * handlers. A stop marks the close as intentional, so onClose is not forwarded to the callback.
 */
package com.smart.socket;

import android.util.Log;

import com.garritor.SessionEvent;
import com.garritor.SocketErrorCodes;
import com.garritor.WebSocketConnection;
import com.smart.log.PlayTimings;
import com.smart.log.SmartLog;

import java.net.SocketException;
import java.net.URI;
import java.nio.ByteBuffer;

public class WSClient {

  /**
   * manualStop and isConnected belong to each WSClient instance; creating a new client does not
   * affect existing ones.
   */
  private Boolean manualStop = false;

  private Boolean isConnected = false;
  private static final String TAG = "SocketClient";

  private ConnectionCallback callBack;
  private final URI serverUri;

  private WebSocketConnection webSocketClient;

  private final byte[] lock = new byte[0];

  public interface ConnectionCallback {
    /**
     * called from the constructor before the socket is set up
     */
    void onPrepare(boolean result);

    /**
     * socket has connected
     */
    void onOpen(SessionEvent handshakeData);

    /**
     * connection closed without a manual stop
     */
    void onClose(int code, String reason, boolean remote);

    /**
     * text message received from the server
     */
    void onTextMessage(String text);

    /**
     * binary message received from the server
     */
    void onBinaryMessage(ByteBuffer bytes);
  }

  /**
   * onPrepare runs before the socket object exists, so the callback must not expect a connection
   * there.
   */
  public WSClient(URI uri, ConnectionCallback callBack) {
    Log.d(TAG, String.format("socket init uri=%s",uri));
    manualStop = false;
    this.serverUri = uri;
    this.callBack = callBack;
    if (this.callBack != null) {
      this.callBack.onPrepare(true);
    }
    initializeWebSocket();
  }

  private void initializeWebSocket() {
    webSocketClient =
        new WebSocketConnection(serverUri) {
          @Override
          public void onOpen(SessionEvent hand) {
            Log.i(TAG, "WSClient onOpen");
            long onWebsocketOpenTime = System.currentTimeMillis();
            PlayTimings.setOnWebsocketOpenTime(onWebsocketOpenTime);
            String msg =
                String.format("\tstatus=%s,\tmsg=%s", hand.getStatusCode(), hand.getStatusText());
            Log.d("TimeConsuming", "websocket connected" + "\ttime\t" + onWebsocketOpenTime + msg);
            // Send writes only after this flag turns true.
            isConnected = true;
            if (callBack != null) {
              callBack.onOpen(hand);
            }
            try {
              // No-delay is set after the callback has run, so a failure here is only printed and
              // does not undo the open.
              getSocket().setTcpNoDelay(true);
            } catch (SocketException e) {
              e.printStackTrace();
            }
          }

          @Override
          public void sendPing() {
            super.sendPing();
          }

          @Override
          public void onMessage(String s) {
            if (callBack != null) {
              callBack.onTextMessage(s);
            }
          }

          @Override
          public void onMessage(ByteBuffer byteBuffer) {
            if (callBack != null) {
              callBack.onBinaryMessage(byteBuffer);
            }
          }

          @Override
          public void onClose(int code, String reason, boolean remote) {
            Log.d("TimeConsuming", "websocket on close" + "\ttime\t" + System.currentTimeMillis());
            // The raw close code is mapped to an SDK code and message, and the callback receives
            // those, not the raw code.
            SocketErrorCodes.SocketError socketErr = SocketErrorCodes.getSocketErr(code);
            isConnected = false;
            // Close and Release both set manualStop, so closes they cause are only logged.
            if (!manualStop) {
              Log.e(TAG, String.format("ws client onClose code=%s,reason=%s，stop = %s",socketErr.getSdkCode(), socketErr.getErrMsg(), true));
              if (callBack != null) {
                callBack.onClose(socketErr.getSdkCode(), socketErr.getErrMsg(), remote);
              }
            } else {
              Log.e(TAG,"主动关闭连接");
            }
          }

          @Override
          public void onError(Exception e) {
            Log.d("TimeConsuming", "websocket on error" + "\ttime\t" + System.currentTimeMillis());
            // Errors only clear the flag and log; this handler passes nothing to the callback.
            isConnected = false;
            SmartLog.e(TAG, "ws connection throw exception " + e.getMessage());
            e.printStackTrace();
          }
        };
    webSocketClient.setConnectionLostTimeout(0);
  }

  public void Close() {
    SmartLog.e(TAG, "websocket close");
    synchronized (lock) {
      manualStop = true;
    }
    // manualStop stays true afterwards, so this client never again forwards onClose. The socket is
    // built once in the constructor, and Connect reuses it.
    Release();
  }

  public void Connect() {
    synchronized (lock) {
      // Connect does nothing while the socket is already open, and a connect failure is only
      // logged.
      if (webSocketClient != null && !webSocketClient.isOpen()) {
        try {
          webSocketClient.connect();
        } catch (Exception e) {
          Log.e(TAG, "Connect error: " + e.getMessage());
        }
      }
    }
  }

  public void Release() {
    synchronized (lock) {
      isConnected = false;
      manualStop = true;
      try {
        // The callback is dropped only when the socket was open; a client released before opening
        // keeps its callback.
        if (webSocketClient != null && webSocketClient.isOpen()) {
          SmartLog.e(TAG, "websocket release");
          webSocketClient.close();
          callBack = null;
        }
      } catch (Exception e) {
        Log.e(TAG, "Close websocket error: " + e.getMessage());
      }
    }
  }

  public void Send(byte[] bytes) {
    try {
      if (webSocketClient != null && isConnected) {
        // A null or empty array sends a ping instead of data. Before onOpen or after a stop, the
        // call is silently skipped.
        if (bytes == null || bytes.length == 0) {
          webSocketClient.sendPing();
        } else {
          webSocketClient.send(bytes);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "指令发送失败，客户端异常,sendErr=", e);
    }
  }

  /**
   * Reads the library's open state, not the isConnected flag that Send checks.
   */
  public boolean isConnected() {
    if (webSocketClient != null) {
      return webSocketClient.isOpen();
    }
    return false;
  }
}
