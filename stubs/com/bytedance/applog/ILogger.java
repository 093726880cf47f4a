/*
 * STAND-IN, not the real library. Stands in for the log hook of an outside event-logging SDK
 * (not served by any registry here), under the one-letter name the project implements.
 */
package com.bytedance.applog;

public interface ILogger {
    void a(String msg, Throwable throwable);
}
