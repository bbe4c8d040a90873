/*
 * Robolectric shadow of DexFile: construction and close do nothing, and entries lists the class
 * names of ARouter's generated route classes. The names come from every class-path directory that
 * holds the routes package.
 */
package cn.sydano.bs;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The host's part: Robolectric has no dex for ARouter to scan, so the "dex" lists the compiled route
 * classes found on the class path.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        for (URL url : Collections.list(ShadowDexFile.class.getClassLoader().getResources(ROUTES))) {
            // Only file: URLs are listed, so a routes package inside a jar adds nothing.
            String[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).list() : null;
            for (String file : files == null ? new String[0] : files) {
                // Turns a file such as Foo.class into com.alibaba.android.arouter.routes.Foo, the
                // dotted form needed to load a class by name.
                names.add(ROUTES.replace('/', '.') + "." + file.replace(".class", ""));
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
