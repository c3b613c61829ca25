// Stand-in for Odeeo's log levels.
package io.odeeo.sdk.common;

public enum LogLevel {
    None, Debug
}
