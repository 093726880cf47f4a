/*
 * Holds only the class name a logger was created for and has no output methods.
 */
package com.wellatro.xingwansdk.obfuscated;

/**
 * 按类名区分的日志记录器，由 LoggerFactory 创建
 */
public final class Logger {
    public final String name;

    /**
     * Package-private, so instances are created from code in this package.
     */
    Logger(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
