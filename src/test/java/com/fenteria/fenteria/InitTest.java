/*
 * Checks start-up init: a launch reports success and saves the protocol page URL, built from the
 * backend's base URL, while a stopped backend makes the launch report failure.
 */
package com.fenteria.fenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenteria.fenteria.utils.SPUtils;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void launchReportsInitSuccessAndSavesProtocolUrl() {
        launch();
        assertTrue(logged("msg:初始化成功回调"));
        assertEquals(backend.url() + "protocol.html", SPUtils.getString("protocolUrl"));
    }

    @Test
    public void unreachableBackendReportsInitFailure() {
        backend.stop();
        launch();
        assertTrue(logged("msg:初始化失败回调"));
    }
}
