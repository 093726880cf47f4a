/*
 * Only int result codes live here. Positive values fall into a block starting with 2 and a block
 * starting with 3. The negative values -1 to -8 are named for local conditions such as no network,
 * a parse error and a timeout. The class has no methods, so the meaning of each code rests with
 * the code that compares against it.
 */
package com.wellatro.xingwansdk.open.config;

public class ResponseCode {

    /**
     * Success is 20000, not 0, so a test for zero would not detect success.
     */
    public static  final int CODE_OK = 20000;
    public static final int CODE_SPECIAL_ERROR_INFO = 23000;
    public static final int CODE_SPECIAL_LIMIT_TIMEE_STATE_CODE = 230001;
    public static final int CODE_SPECIAL_ERROR_REAL_NAME_UN_PLAY = 23001;
    public static final int CODE_SPECIAL_LIMIT_PAY_STATE_CODE = 23002;
    public static final int CODE_SPECIAL_LIMIT_TOTAL_PAY_STATE_CODE = 23003;
    public static final int CODE_SPECIAL_REALNAME_STATE_CODE = 23004;
    public static final int CODE_SPECIAL_LIMIT_PLAY_TIME_STATE_CODE = 23005;
    public static final int CODE_SPECIAL_ERROR_UN_REAL_NAME = 23006;
    public static final int CODE_SPECIAL_GAME_REMOVE_OR_UN_START = 23007;
    public static final int CODE_SPECIAL_STATUS_NEED_REAL_NAME = 23008;
    /**
     * 32042 lies outside both the 2300x run above and the 3000x run below, although it is declared
     * in this group.
     */
    public static final int CODE_POINT_NONE = 32042;

    /**
     * These 3xxxx values share no numbers with the 2xxxx group, so a caller can tell the two
     * groups apart by range alone.
     */
    public static final int CODE_SPECIAL_UN_USER = 30001;
    public static final int CODE_SPECIAL_ACC_PSW_ERROR = 30002;
    public static final int CODE_SPECIAL_LOGIN_ERROR = 30003;
    public static final int CODE_SPECIAL_DISABLE_LOGIN = 30004;
    public static final int CODE_SPECIAL_UN_USER_INFO = 30008;
    public static final int STATUS_TOKEN_ERROR = 30009;
    public static final int STATUS_TOKEN_EXPIRE = 30010;
    public static final int CODE_SPECIAL_TOKEN1_STATE_CODE = 30011;
    public static final int CODE_SPECIAL_TOKEN_STATE_CODE = 30013;
    public static final int STATUS_KICK_OFF_ERROR = 30030;


    /**
     * The local codes are all negative, so none can collide with a positive code in this class.
     */
    public static final int CODE_LOCAL_NO_NETWORK = -1;//无网络
    public static final int CODE_LOCAL_JSON_PARSE_ERROR = -2;
    public static final int CODE_LOCAL_UNKNOWN_ERROR = -3;
    public static final int CODE_LOCAL_NETWORK_ERROR = -4;
    public static final int CODE_LOCAL_NETWORK_TIME_OUT = -5;
    public static final int CODE_LOCAL_THIRD_LOGIN_AUTH_ERROR = -6;
    public static final int CODE_LOCAL_NONE_STATE_CODE = -7; //暂无，服务器未下发code
    public static final int CODE_LOCAL_DNSUN_STATE_CODE = -8; //域名错误

}
