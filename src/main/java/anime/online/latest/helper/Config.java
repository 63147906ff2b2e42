/*
 * Holds app-wide mutable state as public static fields that any class reads and writes; nothing
 * synchronizes access, and the values last only as long as the process.
 */
package anime.online.latest.helper;

public class Config {


    /**
     * Starts at -1 until an index is assigned.
     */
    public static int selectedIndex = -1;

    public static String lastUrl;

    public static boolean isPlaying = false;

    public static String currentFile;
    public static String currentServer;
    public static String currentTitle;

    public static String[] serverList;
    public static String[] fileList;

    /**
     * ApiFactory passes this as the Retrofit base URL.
     */
    public static String scheme = "https://";

    public static boolean downloading = false;
    public static boolean isRunning = false;

    public static boolean notificationShown = false;

}
