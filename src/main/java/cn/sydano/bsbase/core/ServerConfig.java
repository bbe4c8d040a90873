/*
 * Reads the property on each call, but AppConfig keeps only the value it saw when it loaded.
 */
package cn.sydano.bsbase.core;

/**
 * The server address: the system property bs.server, else the server replacement on this machine.
 */
public class ServerConfig {
    public static String getServerAddress() {
        return System.getProperty("bs.server", "http://127.0.0.1:8080/");
    }
}
