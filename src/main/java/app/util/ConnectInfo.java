/*
 * Plain holder of one connection's settings; every field is a public string, so numeric values
 * such as the port and timeouts are kept as text and must be parsed by the reader.
 */
package app.util;

/**
 * What the cloud phone service needs to reach one cloud phone: its address, session, keys and
 * limits, as the connect answer gives them.
 */
public class ConnectInfo {
    public String ip;
    public String port;
    public String sessionId;
    public String ticket;
    public String aesKey;
    public String aesIv;
    public String authTs;
    public String sdkVersion;
    public String protocolVersion;
    public String regionId;
    public String clientMode;
    public String serverToken;
    public String backgroundTimeout;
    public String availablePlaytime;
    public String touchTimeout;
    public String userId;
}
