/*
 * Caches one Logger per class name in a shared static map so that repeated lookups return the same
 * instance.
 */
package com.wellatro.xingwansdk.obfuscated;

import java.util.HashMap;
import java.util.Map;

public abstract class LoggerFactory {
    /**
     * Entries are added and never removed, and access goes through the synchronized getLogger
     * because HashMap itself is not thread-safe.
     */
    public static final Map<String, Logger> loggers = new HashMap<>();

    /**
     * 同一个类总是拿到同一个 Logger
     */
    public static synchronized Logger getLogger(Class<?> clazz) {
        // The key is the fully qualified class name, so two classes with the same simple name
        // still get separate loggers.
        String name = clazz.getName();
        Logger logger = loggers.get(name);
        if (logger == null) {
            logger = new Logger(name);
            loggers.put(name, logger);
        }
        return logger;
    }
}
