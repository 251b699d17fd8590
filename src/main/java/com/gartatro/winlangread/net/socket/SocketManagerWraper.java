/*
 * Holds the fixed server host and port, socket protocol version, and result codes.
 */
package com.gartatro.winlangread.net.socket;

public class SocketManagerWraper {
    public static final String HOST = "203.0.113.10";
    public static final int PORT = 9701;
    public static final int SOCKET_VERSION = 1;// socket版本号
    public static final int SUCCESS = 200;
    public static final int FAIL = 500;
}
