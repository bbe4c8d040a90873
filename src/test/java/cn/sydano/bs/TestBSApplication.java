/*
 * Test application that starts MockServer once per JVM and publishes its address in the bs.server
 * property. It then resets ARouter's static init flags and the Warehouse cache before the normal
 * startup runs.
 */
package cn.sydano.bs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubs.server.MockServer;

/**
 * The host's part for tests: the server replacement on a loopback port with the server setting
 * pointed at it, and ARouter's static state cleared so each test's app inits it anew.
 */
public class TestBSApplication extends BSApplication {
    /**
     * Static, so later test applications in the same JVM reuse the running server instead of
     * starting another.
     */
    static int port;

    @Override
    public void onCreate() {
        if (port == 0) {
            port = MockServer.start(0);
            // Set before super.onCreate, so the app's startup already sees the loopback address.
            System.setProperty("bs.server", "http://127.0.0.1:" + port + "/");
        }
        try {
            // Both launcher classes hold a static hasInit flag; if the flags stayed set, the next
            // test's init would be skipped and the cleared Warehouse would stay empty.
            for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                    "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field f = Class.forName(name).getDeclaredField("hasInit");
                f.setAccessible(true);
                f.set(null, false);
            }
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure stops the application from starting.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
