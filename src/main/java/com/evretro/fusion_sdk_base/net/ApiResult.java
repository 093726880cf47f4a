/*
 * Immutable pair of a status code and a message describing a failed request.
 */
package com.evretro.fusion_sdk_base.net;

public final class ApiResult {
    public final int code;
    public final String message;

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
