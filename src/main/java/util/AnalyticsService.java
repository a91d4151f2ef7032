/*
 * Keeps the app name and current channel, and writes each tracked screen, event or info line to
 * the log, prefixed by its kind.
 */
package util;

import logging.Logger;

/** Screen and event tracking. No analytics backend exists here: each hit is logged. */
public class AnalyticsService {
    public String appName;
    public long lastLoadTime;
    public String channel;

    /**
     * Holds the single shared instance, created when this holder class is first used.
     */
    public static final class AnalyticsSession {
        public static final AnalyticsService INSTANCE = new AnalyticsService();
    }

    public void trackScreen(String screen) {
        Logger.log("screen " + appName + "/" + screen);
    }

    public void trackEvent(String category, String action, String label) {
        Logger.log("event " + category + "/" + action + "/" + label + " channel=" + channel);
    }

    public void trackInfo(String info) {
        Logger.log("info " + info);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
