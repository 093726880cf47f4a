/*
 * Holds one public static base URL string that any code may read or reassign.
 */
package com.wellatro.xingwansdk.config;

/**
 * Describe:应用常量配置
 */

public abstract class AppConfig2 {
    public static String baseUrl = "https://www.sdk-host.example/";
}
