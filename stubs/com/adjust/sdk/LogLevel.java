// Stand-in for the Adjust SDK's log levels.
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only two of Adjust's log levels are here.
     */
    DEBUG, SUPPRESS
}
