/*
 * Stand-in for the device abstract driver's log: prints to standard error.
 */
package org.welnetra.services.device.abstractdriver;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The drivers' log. Errors are always printed; debug lines only at the levels named, comma
 * separated, in the system property <code>device.log.levels</code>.
 */
public class DeviceLog {

    /** The system property that names the enabled levels, such as <code>0,4</code>. */
    public static final String LEVELS_PROPERTY = "device.log.levels";

    private Hashtable levels = new Hashtable();

    /**
     * Creates the log with the levels that the system property names.
     */
    public DeviceLog() {
        StringTokenizer st = new StringTokenizer(System.getProperty(LEVELS_PROPERTY, ""), ", ");
        while (st.hasMoreTokens()) {
            levels.put(Integer.valueOf(st.nextToken()), Boolean.TRUE);
        }
    }

    /**
     * @param level a level
     * @return <code>true</code> if the level is enabled
     */
    public boolean getLevel(int level) {
        return levels.containsKey(new Integer(level));
    }

    /**
     * Prints an error.
     * 
     * @param source who logs it, such as a driver id
     * @param level the level
     * @param message the message
     * @param t the cause, or <code>null</code>
     */
    public void logError(String source, int level, String message, Throwable t) {
        print("ERROR", source, level, message, t);
    }

    /**
     * Prints a debug line if its level is enabled.
     * 
     * @param source who logs it, such as a driver id
     * @param level the level
     * @param message the message
     * @param t the cause, or <code>null</code>
     */
    public void logDebug(String source, int level, String message, Throwable t) {
        if (getLevel(level)) {
            print("DEBUG", source, level, message, t);
        }
    }

    private void print(String kind, String source, int level, String message, Throwable t) {
        System.err.println(kind + " [" + source + "/" + level + "] " + message);
        if (t != null) {
            t.printStackTrace();
        }
    }
}
