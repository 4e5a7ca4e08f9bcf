/*
 * Opens the login socket for a request, choosing among a list of gateway entries, an HTTP DNS
 * result, a default host name or fixed IPs, and hands each connected socket to a SocketThread
 * running on its own thread. The public connect rejects a repeat of the same parameters within 60
 * seconds, records the attempt in connectMap, resets the retry counters and starts a worker thread
 * that picks the first address. The private connect_lol and connect each try one address and, from
 * their finally blocks, call themselves or each other with the next address until one succeeds or
 * the candidates run out. Every attempt is reported through DataReport, and a final failure
 * removes the parameters from connectMap before calling onFail so they can be retried at once.
 */
package com.yy.android.udbopensdk.connect;

import com.yy.android.sdkServices.SharedPreferencesHelper;
import com.yy.android.tools.ErrorCode;
import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.HTTPDNSHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Single-instance enum, so the rate-limit map, the retry indexes and the DNS tag below are shared
 * by every caller.
 */
public enum SocketConnect {
    INSTANCE;

    // 每60s内同一连接参数只允许连接一次
    private static final int REPEAT_TIME_INTERVAL = 60;

    private static final String TAG = "SocketConnect";

    /**
     * Default host and port, used on Wi-Fi and as the last fallback once every gateway entry has
     * failed.
     */
    private static String releaseAddress = "login-gateway.example";
    private static int releasePort = 80;

    /**
     * Parallel arrays indexed by curCon: releaseIp[i] is always paired with releasePorts[i] off
     * Wi-Fi and on fixed-IP retries.
     */
    private static String[] releaseIp = {"203.0.113.10", "203.0.113.11"};
    private static int[] releasePorts = {80, 80};
    /**
     * Entries of the form "host" or "host:port"; when non-empty, this list takes priority over the
     * HTTP DNS and default paths.
     */
    public static String[] releaseAddress_LOL = null;

    /**
     * Chooses the HTTP DNS path when no gateway list is set.
     */
    public static boolean openhttpsdns = false;


    /**
     * Multiplied by 1000 where it is passed to Socket.connect, giving 60000 ms.
     */
    public int connnettimeout = 60;//连接超时时间60s

    /**
     * Maps the repeat-checking key of the parameters to the start time, in milliseconds, of the
     * last accepted attempt. A successful connect leaves its entry in place, so the same
     * parameters stay blocked for the full interval.
     */
    private Map<String, Long> connectMap = new HashMap<String, Long>();

    /**
     * Position in releaseIp for the current retry chain; reset to 0 by each accepted connect call.
     */
    private int curCon = 0;

    /**
     * Suffix appended to the "socketconnect" report tag: "_dns" for a resolved host name,
     * "_httpdns" after an HTTP DNS result, "_ip" for a fixed-IP retry.
     */
    String isDNS = "_dns";

    /**
     * Position in releaseAddress_LOL for the current retry chain; reset to 0 by each accepted
     * connect call.
     */
    int curripaddressindex = 0;

    /**
     * Synchronized only for the repeat check and the map update; the connection itself runs on a
     * new thread, so this returns before any callback fires.
     */
    public synchronized void connect(final ISocketParams params, final ISocketCallBack iSocketCallBack, final long linked) {

        long nowTime = System.currentTimeMillis();

        if (isContain(params)) {
            long startTime = connectMap.get(params.toString4RepeatChecking());
            // Whole seconds since the last attempt. For example, 59999 ms gives 59, which is below
            // 60 and fails with -120, while 60000 ms gives 60 and is allowed.
            if ((nowTime - startTime) / 1000 < REPEAT_TIME_INTERVAL) {
                iSocketCallBack.onFail(ErrorCode.get(-120));
                return;
            }
        }
        curCon = 0;
        curripaddressindex = 0;
        // Recorded before the thread starts, so a second identical call during the connection is
        // rejected as a repeat.
        connectMap.put(params.toString4RepeatChecking(), nowTime);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts with releasePort and no ip, so isEmpty is true and each branch below
                // fills in its own address.
                final IPinfo realAddress = new IPinfo();
                realAddress.port = releasePort;
                if (releaseAddress_LOL != null && releaseAddress_LOL.length > 0) {
                    if (realAddress == null || realAddress.isEmpty()) {
                        String str = releaseAddress_LOL[curripaddressindex];
                        realAddress.ip = str.split(":")[0];
                        if (str.split(":").length >= 2) {
                            String portstr = str.split(":")[1];
                            // A port part of one character is not parsed, so an entry like
                            // "host:8" keeps releasePort.
                            if (portstr != null && portstr.length() > 1) {
                                realAddress.port = Integer.parseInt(portstr);
                            }
                        }
                    }
                    connect_lol(params, realAddress.ip, realAddress.port, iSocketCallBack, linked);
                } else if (openhttpsdns) {
                    // The connection starts only when the helper calls addTopIp; the worker thread
                    // returns here without waiting for it.
                    HTTPDNSHelper.getIPFromHTTP(new HTTPDNSHelper.AddTopIpListener() {
                        public void addTopIp(String paramString, long time) {
                            System.out.println("ip:" + paramString + " ,time:" + time);
                            realAddress.ip = paramString;
                            isDNS = "_httpdns";
                            // On Wi-Fi an empty HTTP DNS result falls back to the default host
                            // name; otherwise it falls back to the fixed IP and port at curCon.
                            if (CommonUtils.isWifiConnected()) {
                                if (realAddress == null || realAddress.isEmpty()) {
                                    realAddress.ip = releaseAddress;
                                }
                                connect(params, realAddress.ip, realAddress.port, iSocketCallBack, linked);
                            } else {
                                if (realAddress == null || realAddress.isEmpty()) {
                                    realAddress.ip = releaseIp[curCon];
                                    realAddress.port = releasePorts[curCon];
                                }
                                connect(params, realAddress.ip, realAddress.port, iSocketCallBack, linked);
                            }
                        }
                    });
                } else {
                    if (CommonUtils.isWifiConnected()) {
                        if (realAddress == null || realAddress.isEmpty()) {
                            realAddress.ip = releaseAddress;
                        }
                        connect(params, realAddress.ip, realAddress.port, iSocketCallBack, linked);
                    } else {
                        if (realAddress == null || realAddress.isEmpty()) {
                            realAddress.ip = releaseIp[curCon];
                            realAddress.port = releasePorts[curCon];
                        }
                        connect(params, realAddress.ip, realAddress.port, iSocketCallBack, linked);
                    }
                }
            }
        }).start();
    }

    /**
     * Mutable holder for the chosen address, final in the Runnable so the HTTP DNS listener can
     * fill it in.
     */
    private class IPinfo {
        public String ip;
        public int port;

        public boolean isEmpty() {
            return ip == null || ip.length() <= 0;
        }
    }

    /**
     * Tries one gateway list entry. For example, with entries {"a:8080", "b"}, a failure on "a" at
     * port 8080 moves to "b" at releasePort, and a failure there falls through to connect with the
     * default host and port.
     */
    private void connect_lol(final ISocketParams params, String address, int port, final ISocketCallBack iSocketCallBack, long linked) {
        LogUtil.i(TAG, "connect_lol");

        long starttime = System.currentTimeMillis();

        Socket socket = null;
        Boolean resolveSuccess = true;
        Boolean connectSuccess = true;
        String realAddress = address;
        int realPort = port;
        String exceptionMsg = "";
        try {
            if (UdbConfig.INSTANCE.isDebug()) {
                realPort = UdbConfig.INSTANCE.getDebugPort();
                realAddress = UdbConfig.INSTANCE.getDebugAddress();
                LogUtil.i(TAG, "socket.isConnected_lol(test) , address = %s, port = %s", realAddress, realPort);
                // Debug mode connects through the two-argument constructor, which uses no
                // connnettimeout limit.
                socket = new Socket(realAddress, realPort);
            } else {
                LogUtil.e(TAG, "socket.isConnected_lol(online) , address = %s, port = %s", address, port);
                socket = new Socket();
                SocketAddress socketAddress = new InetSocketAddress(realAddress, realPort);
                socket.connect(socketAddress, connnettimeout * 1000);
                {
                    InetAddress inetAddress = socket.getInetAddress();
                    String name = inetAddress.getHostName();
                    String hostAddress = inetAddress.getHostAddress();
                    LogUtil.e(TAG, "socket.isConnected_lol(read_ipaddress!) , address = %s host=%s, port = %s", name, hostAddress, port);
                }
            }
            if (resolveSuccess) {
                LogUtil.i(TAG, "socket.isConnected_lol() = %s", socket.isConnected());
                SharedPreferencesHelper.saveIp(realAddress);
                // On success the socket is handed to SocketThread and is not closed here.
                final SocketThread socketThread = new SocketThread(socket, params, iSocketCallBack);
                new Thread(socketThread).start();
            }
        } catch (UnknownHostException e) {
            LogUtil.e(TAG, "connect UnknownHostException: %s} ", e.getMessage());
            exceptionMsg = e.getMessage();
            resolveSuccess = false;
            connectSuccess = false;
            close(socket);
        } catch (IOException e) {
            LogUtil.e(TAG, "connect IOException: {%s}", e.getMessage());
            exceptionMsg = e.getMessage();
            connectSuccess = false;
            close(socket);
        } finally {
            // Logs the live socket state; on failure the socket has already been closed in the
            // catch blocks.
            LogUtil.i(TAG, "connect finally: success=%s", (socket != null) && socket.isConnected());
            if (connectSuccess)
                OpenUdbSdk.INSTANCE.currip = realAddress;

            DataReport.Report_new("(lol)socketconnect_ip", linked, starttime, System.currentTimeMillis(), "", "", "-1", "-1", connectSuccess ? "success" : "failed", exceptionMsg, realAddress);
            // onFail(-121) is sent only when no retry follows, which is in debug mode; otherwise the
            // retries below end in connect, which reports a final failure.
            if (iSocketCallBack != null && !connectSuccess && UdbConfig.INSTANCE.isDebug()) {
                removeConnect(params);
                iSocketCallBack.onFail(ErrorCode.get(-121));
            }

            if (!connectSuccess && !UdbConfig.INSTANCE.isDebug()) {
                // Off debug mode, a failure advances through the list while entries remain; the
                // recursive call runs inside this finally block on the same worker thread.
                if (curripaddressindex < (releaseAddress_LOL.length - 1)) {
                    LogUtil.i(TAG, " connect , finally  ,connect failed,try change next ip " + releaseAddress_LOL[curripaddressindex]);
                    int index = curripaddressindex + 1;
                    curripaddressindex++;
                    String str = releaseAddress_LOL[0];
                    if (index < releaseAddress_LOL.length) {
                        str = releaseAddress_LOL[index];
                    }
                    String ip = str.split(":")[0];
                    int nextPort = releasePort;
                    if (str.split(":").length >= 2) {
                        String portstr = str.split(":")[1];
                        if (portstr != null && portstr.length() > 1) {
                            nextPort = Integer.parseInt(portstr);
                        }
                    }
                    connect_lol(params, ip, nextPort, iSocketCallBack, linked);
                } else {
                    connect(params, releaseAddress, releasePort, iSocketCallBack, linked);
                }
            }
        }
    }

    /**
     * Tries one address, resolving a host name first. It ends in exactly one of three ways: a
     * SocketThread is started, it retries the next fixed IP by calling itself, or it calls onFail
     * with -122 or -121.
     */
    private void connect(final ISocketParams params, String address, int port, final ISocketCallBack iSocketCallBack, long linked) {

        LogUtil.i(TAG, "connect");

        SocketAddress socketAddress;
        long starttime = System.currentTimeMillis();
        String exceptionMsg = "";
        Socket socket = null;
        Boolean resolveSuccess = true;
        Boolean connectSuccess = true;

        String realAddress = "";
        int realPort = 0;
        try {
            if (UdbConfig.INSTANCE.isDebug()) {
                realPort = UdbConfig.INSTANCE.getDebugPort();
                realAddress = UdbConfig.INSTANCE.getDebugAddress();
                LogUtil.i(TAG, "socket.isConnected(test) , address = %s, port = %s", realAddress, realPort);
                socket = new Socket();
                socketAddress = new InetSocketAddress(realAddress, realPort);
                socket.connect(socketAddress, connnettimeout * 1000);
            } else {
                LogUtil.e(TAG, "socket.isConnected(online) , address = %s, port = %s", address, port);
                // 以字母开头视为域名，先解析成ip
                if (firstIsChar(address)) {
                    isDNS = "_dns";
                    InetAddress[] address_list = InetAddress.getAllByName(address);
                    if (address_list != null && address_list.length > 0) {
                        // Only the first resolved address is tried; other addresses of the host
                        // are not retried here.
                        realAddress = address_list[0].getHostAddress();
                        realPort = port;
                    } else {
                        resolveSuccess = false;
                    }
                } else {
                    realAddress = address;
                    realPort = port;
                }
                if (resolveSuccess) {
                    socket = new Socket();
                    socketAddress = new InetSocketAddress(realAddress, realPort);
                    socket.connect(socketAddress, connnettimeout * 1000);
                    {
                        InetAddress inetAddress = socket.getInetAddress();
                        String name = inetAddress.getHostName();
                        String hostAddress = inetAddress.getHostAddress();
                        LogUtil.e(TAG, "socket.isConnected(read_ipaddress!) , address = %s host=%s, port = %s", name, hostAddress, port);
                    }
                }
            }

            if (resolveSuccess) {
                LogUtil.i(TAG, "socket.isConnected() = %s", socket.isConnected());
                SharedPreferencesHelper.saveIp(realAddress);
                final SocketThread socketThread = new SocketThread(socket, params, iSocketCallBack);
                new Thread(socketThread).start();
            } else {
                // Reached only when name lookup returns no addresses without throwing; the
                // parameters are removed before onFail so an immediate retry is not blocked.
                if (iSocketCallBack != null) {
                    removeConnect(params);
                    iSocketCallBack.onFail(ErrorCode.get(-122));
                }
            }
        } catch (UnknownHostException e) {
            if (UdbConfig.INSTANCE.isDebug()) {
                LogUtil.e(TAG, "connect UnknownHostException: %s} ", UdbConfig.INSTANCE.getDebugAddress());
            }
            resolveSuccess = false;
            connectSuccess = false;
            exceptionMsg = e.getMessage();
            close(socket);
        } catch (IOException e) {
            LogUtil.e(TAG, "connect IOException: {%s}", e.getMessage());
            exceptionMsg = e.getMessage();
            connectSuccess = false;
            close(socket);
        } finally {
            LogUtil.i(TAG, "connect finally: success=%s", (socket != null) && !socket.isConnected() && !UdbConfig.INSTANCE.isDebug() && (curCon < releaseIp.length));

            if (connectSuccess) {
                OpenUdbSdk.INSTANCE.currip = realAddress;
            }
            DataReport.Report_new("socketconnect" + isDNS, linked, starttime, System.currentTimeMillis(), "", "", "-1", "-1", connectSuccess ? "success" : "failed", exceptionMsg, realAddress);
            // The fixed-IP retry runs only while curCon < releaseIp.length - 1, so with two
            // entries there is at most one retry. It skips the fixed IP that has just failed.
            if (!connectSuccess && !UdbConfig.INSTANCE.isDebug() && (curCon < releaseIp.length - 1)) {
                LogUtil.i(TAG, " connect , finally  ,connect failed,try change next ip");
                // For example, off Wi-Fi the first try is releaseIp[0]; it matches, so index is 1.
                // On Wi-Fi the first try is the host name; it does not match, so index stays 0 and
                // releaseIp[0] is tried next.
                int index = releaseIp[curCon].equals(address) ? curCon + 1 : curCon;
                curCon++;
                String ip = releaseIp[0];
                if (index < releaseIp.length) {
                    ip = releaseIp[index];
                }
                int nextPort = releasePorts[index];
                if (index < releasePorts.length) {
                    nextPort = releasePorts[index];
                }
                // Set before the recursive call so that the next report is tagged
                // "socketconnect_ip".
                isDNS = "_ip";
                connect(params, ip, nextPort, iSocketCallBack, linked);
            } else if (!connectSuccess && iSocketCallBack != null) {
                removeConnect(params);
                iSocketCallBack.onFail(ErrorCode.get(-121));
            }
        }
    }

    /**
     * Closes a socket that may be null; a failure while closing is logged and not rethrown.
     */
    private static void close(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "close IOException: {%s}", e.getMessage());
            }
        }
    }

    public void newconnect() {

    }

    /**
     * Checks only ASCII letters, 'A' to 'Z' and 'a' to 'z'. An empty string throws
     * StringIndexOutOfBoundsException, and null throws NullPointerException.
     */
    public static boolean firstIsChar(String s) {
        char c = s.charAt(0);

        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Keys come from toString4RepeatChecking, so two parameter objects that produce the same
     * string count as the same connection.
     */
    private boolean isContain(ISocketParams params) {
        return connectMap.containsKey(params.toString4RepeatChecking());
    }

    /**
     * Synchronized like the public connect, since the worker threads call it on a final failure
     * while other callers may be checking the map.
     */
    public synchronized void removeConnect(ISocketParams params) {
        connectMap.remove(params.toString4RepeatChecking());
    }

}
