// Stand-in for Google Analytics' Logger: hits go to Android's log here, so the level changes nothing.
package com.google.android.gms.analytics;

public class Logger {
    public void setLogLevel(int level) {
    }
}
