/*
 * Holds integer constants only: a general success, cancel and failure trio, a separate set of
 * Facebook result codes, and request codes.
 */
package com.brivatra.legend.sdk;

public class ThirdCodeHelper {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCLE = 1;
    public static final int CODE_FAILE = 2;

    public static final int RESULT_OK = -1;
    public final static int REQUEST_INVITE = 0;
    public final static int FB_CODE_CANCLE = -2;//用户取消
    public final static int FB_CODE_FB_UNINSTALL = -3;//fb没安装
    public final static int FB_CODE_SCENN_FAIL = -4;//动态切换场景上下文失败
    public final static int FB_CODE_FAILE = -1;
    /**
     * Shares -3 with FB_CODE_FB_UNINSTALL, so one switch cannot list both as cases.
     */
    public final static int FB_CODE_NO_BIND_FB = -3;//未绑定FB
    public final static int FB_CODE_SUCCESS = 0;//成功
    public final static int FB_CODE_NO_FB_FRIENDS = 1;



    public static final int RC_SIGN_IN = 9001;
    public static final int RC_GET_TOKEN = 9002;
}
