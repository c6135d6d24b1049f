package cn.meldetro.mix;

import java.util.HashMap;

/**
 * A table of the upload server's addresses by request id. The server itself is a setting: the
 * system property "mkx.server" (default http://localhost:8091, this machine), read on every
 * lookup so it can be pointed elsewhere at run time.
 */
public final class ActionUrls {
    public static final String SERVER_PROPERTY = "mkx.server";
    public static final String DEFAULT_SERVER = "http://localhost:8091";

    private final HashMap<Integer, String> paths = new HashMap<>();

    ActionUrls(int[] ids, String[] pathList) {
        for (int i = 0; i < ids.length; i++) {
            paths.put(ids[i], pathList[i]);
        }
    }

    /**
     * The full address for an id, or null for an id the table lacks.
     */
    public Object get(int id) {
        String path = paths.get(id);
        if (path == null) {
            return null;
        }
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + path;
    }
}
