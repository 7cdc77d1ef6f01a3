// Stand-in for the Adjust SDK: the SDK's log levels.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, INFO
}
