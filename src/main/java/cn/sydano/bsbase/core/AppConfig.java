/*
 * Global values for the base module; BASE_URL is fixed when this class first loads, so later
 * property changes are not seen.
 */
package cn.sydano.bsbase.core;

import android.content.Context;

public class AppConfig {
    /** The application context, set by the app at start. */
    public static Context context;
    /** Base URL of every request: the server address setting. */
    public static final String BASE_URL = ServerConfig.getServerAddress();
}
