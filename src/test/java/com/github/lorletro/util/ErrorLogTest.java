/*
 * Checks that an error passed to ErrorLog.save reaches the backend's log/save call with the
 * reporting class name and the exception's stack-trace line in its content, and is stored under
 * the logged-on user's id.
 */
package com.github.lorletro.util;

import com.dortalio.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ErrorLogTest extends AppTest {
    @Test
    public void aCaughtErrorReachesLogSaveWithTheUserAndTheStackTrace() throws Exception {
        logOn("zhangsan", "pm2024");
        ErrorLog.save("TaskRecyclerAdapter", new IllegalStateException("no such row"), true);
        // The send may complete after save returns, so the test waits until the stub backend has
        // recorded a log/save call before reading it.
        await(() -> !backend.callsTo("log/save").isEmpty());

        Backend.Call call = backend.callsTo("log/save").get(0);
        assertTrue(call.str("content").contains("TaskRecyclerAdapter"));
        assertTrue(call.str("content").contains("java.lang.IllegalStateException: no such row"));
        Map<String, Object> stored = backend.table("logs").get(0);
        assertEquals("E001", stored.get("userId"));
    }
}
