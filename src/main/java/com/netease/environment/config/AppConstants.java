/*
 * Holds the constants the text review shares: its result codes and the messages that go with them,
 * the name of the rule file InitialTask downloads, the JSON keys its rules sit under, and the key
 * for that file.
 */
package com.netease.environment.config;

/**
 * 常量：检测结果码与说明、正则文件名、正则文件的 JSON 键、解密密钥
 * 
 */
public class AppConstants {

    /**
     * 检测结果码
     */
    public static final int RESULT_CODE_PASS = 0;
    /**
     * Besides pass (0), shield is 1 and intercept 2, while -1 is reserved for an error.
     */
    public static final int RESULT_CODE_SHIELD = 1;
    public static final int RESULT_CODE_INTERCEPT = 2;
    public static final int RESULT_CODE_ERROR = -1;

    /**
     * 检测结果说明
     */
    public static final String RESULT_MESSAGE_PASS = "pass";
    public static final String RESULT_MESSAGE_SHIELD = "shield";
    public static final String RESULT_MESSAGE_INTERCEPT = "intercept";
    /**
     * The empty-content and timeout messages have no result code of their own here.
     */
    public static final String RESULT_MESSAGE_EMPTY = "empty content";
    public static final String RESULT_MESSAGE_TIMEOUT = "timeout";

    /**
     * 未命中任何正则时的规则 id
     */
    public static final String ID_REGULAR_NONE = "";

    /**
     * 正则文件名（保存在 FileUtils.getFileDir 下）
     */
    public static final String FILE_NAME_REGULAR = "environment_regular.dat";

    /**
     * 正则文件的 JSON 键：{"regex": {"nickname": {id: regex}, "shield": {...}, "intercept": {...}}}
     */
    public static final String JSON_KEY_REGEX = "regex";
    /**
     * The shield and intercept groups share their names with the result codes above.
     */
    public static final String JSON_KEY_NICKNAME = "nickname";
    public static final String JSON_KEY_SHIELD = "shield";
    public static final String JSON_KEY_INTERCEPT = "intercept";

    /**
     * 正则文件的 RC4 密钥
     */
    public static final String KEY_RC4 = "environment";
}
