package com.dh.DpsdkCore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Dahua DPSDK core (the real one is native and logs in to a Dahua video
 * platform). It keeps its handles and their log-in state in memory and opens no connection: the
 * address it is given is only stored. A log-in needs a created handle, an address, a port and a
 * user name; it cannot check the password (there is no platform to ask). Calls return 0 on
 * success, else an error code of this stand-in.
 */
public class IDpsdkCore {
    private static final int DPSDK_CORE_ERROR_SUCCESS = 0;
    private static final int DPSDK_CORE_ERROR_INVALID_HANDLE = 1;
    private static final int DPSDK_CORE_ERROR_INVALID_PARAM = 2;
    private static final int DPSDK_CORE_ERROR_NOT_LOGIN = 3;

    /** Status values given to the status callback. */
    private static final int DPSDK_CORE_STATUS_SERVER_ONLINE = 1;
    private static final int DPSDK_CORE_STATUS_SERVER_OFFLINE = 2;

    private static final Map<Integer, Session> sessions = new HashMap<>();
    private static int nextHandle = 1;

    private static final class Session {
        String ip;
        int port;
        String user;
        int protocol;
        boolean loggedIn;
        int compressType;
        fDPSDKStatusCallback statusCallback;
    }

    public static synchronized int DPSDK_Create(int type, Return_Value_Info_t handle) {
        if (handle == null) {
            return DPSDK_CORE_ERROR_INVALID_PARAM;
        }
        handle.nReturnValue = nextHandle++;
        sessions.put(handle.nReturnValue, new Session());
        return DPSDK_CORE_ERROR_SUCCESS;
    }

    public static synchronized int DPSDK_SetDPSDKStatusCallback(int handle, fDPSDKStatusCallback callback) {
        Session s = sessions.get(handle);
        if (s == null) {
            return DPSDK_CORE_ERROR_INVALID_HANDLE;
        }
        s.statusCallback = callback;
        return DPSDK_CORE_ERROR_SUCCESS;
    }

    public static int DPSDK_Login(int handle, Login_Info_t info, int timeout) {
        fDPSDKStatusCallback callback;
        synchronized (IDpsdkCore.class) {
            Session s = sessions.get(handle);
            if (s == null) {
                return DPSDK_CORE_ERROR_INVALID_HANDLE;
            }
            if (info == null || isEmpty(info.szIp) || info.nPort <= 0 || isEmpty(info.szUsername)) {
                return DPSDK_CORE_ERROR_INVALID_PARAM;
            }
            s.ip = new String(info.szIp);
            s.port = info.nPort;
            s.user = new String(info.szUsername);
            s.protocol = info.nProtocol;
            s.loggedIn = true;
            callback = s.statusCallback;
        }
        if (callback != null) {
            callback.invoke(handle, DPSDK_CORE_STATUS_SERVER_ONLINE);
        }
        return DPSDK_CORE_ERROR_SUCCESS;
    }

    public static int DPSDK_Logout(int handle, int timeout) {
        fDPSDKStatusCallback callback;
        synchronized (IDpsdkCore.class) {
            Session s = sessions.get(handle);
            if (s == null) {
                return DPSDK_CORE_ERROR_INVALID_HANDLE;
            }
            if (!s.loggedIn) {
                return DPSDK_CORE_ERROR_NOT_LOGIN;
            }
            s.loggedIn = false;
            callback = s.statusCallback;
        }
        if (callback != null) {
            callback.invoke(handle, DPSDK_CORE_STATUS_SERVER_OFFLINE);
        }
        return DPSDK_CORE_ERROR_SUCCESS;
    }

    public static synchronized int DPSDK_SetCompressType(int handle, int type) {
        Session s = sessions.get(handle);
        if (s == null) {
            return DPSDK_CORE_ERROR_INVALID_HANDLE;
        }
        s.compressType = type;
        return DPSDK_CORE_ERROR_SUCCESS;
    }

    public static synchronized int DPSDK_Destroy(int handle) {
        return sessions.remove(handle) == null ? DPSDK_CORE_ERROR_INVALID_HANDLE : DPSDK_CORE_ERROR_SUCCESS;
    }

    private static boolean isEmpty(byte[] b) {
        return b == null || b.length == 0;
    }
}
