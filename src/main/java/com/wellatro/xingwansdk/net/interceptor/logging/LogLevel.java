package com.wellatro.xingwansdk.net.interceptor.logging;

/**
 * 网络日志级别
 */
public enum LogLevel {
    /** 不打印 */
    NONE,
    /** 请求行与响应行（方法、地址、状态码、耗时） */
    BASIC,
    /** 在 BASIC 之上加请求头与响应头 */
    HEADERS,
    /** 在 HEADERS 之上加请求体与响应体 */
    BODY
}
