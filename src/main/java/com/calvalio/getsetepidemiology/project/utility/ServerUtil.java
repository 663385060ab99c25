/*
 * Builds the base HTTP URLs the app calls, all from one host:port chosen when the class loads.
 */
package com.calvalio.getsetepidemiology.project.utility;

public class ServerUtil {
    private static String serverLocal = "192.168.0.104:8080";
    private static String serverProduction = "203.0.113.10:8080";
    private static String serverStage = "203.0.113.20:8080";

    // The system property "getsetcare.server" (host:port) points the app at another server, e.g. a local stand-in.
    private static String serverIP = System.getProperty("getsetcare.server", serverProduction);
    /**
     * These are fixed once at class load, so the property must be set before ServerUtil is first
     * used; later changes have no effect.
     */
    public static final String serverUrl = "http://" + serverIP + "/getsetcare/";
    public static final String profileUrl = "http://" + serverIP + "/getsetcare/profile/";
    /**
     * Unlike the two above, this path leaves out the getsetcare segment.
     */
    public static final String profileGshUrl = "http://" + serverIP + "/profile/";
}
