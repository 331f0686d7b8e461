/*
 * Screens text in two passes over the decrypted regular file: first the shield patterns, then the
 * intercept patterns, both taken from the regex object. Each pass compiles every id's pattern,
 * searches the text with find(), and returns a JSON result string carrying that pass's code and
 * the matching id. Because the shield pass runs first, text matched by patterns in both groups
 * reports shield. Text that passes both groups gets the pass result; empty text and interruption
 * get error results.
 */
package com.netease.environment.task;

import android.content.Context;

import com.netease.environment.config.AppConstants;
import com.netease.environment.utils.FileUtils;
import com.netease.environment.utils.JsonUtils;
import com.netease.environment.utils.RC4Utils;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 敏感字段检测异步任务
 * 
 */
public class ReviewWordsCallable implements Callable<String> {

    /**
     * 环境上下文
     */
    private Context mContext;
    
    /**
     * 敏感字段数据
     */
    private String mContent;
    
    /**
     * 敏感字段检测异步任务
     * @param context 环境上下文
     * @param content 敏感字段数据
     */
    public ReviewWordsCallable(Context context, String content) {
        mContext = context;
        mContent = content;
    }
    
    @Override
    public String call() throws Exception {
        
        // 参数检验
        if (mContent == null || mContent.isEmpty()) {
            return JsonUtils.getResultJsonString(AppConstants.RESULT_CODE_ERROR, AppConstants.RESULT_MESSAGE_EMPTY, AppConstants.ID_REGULAR_NONE);
        }
        
        // 读取文件
        String fileString = FileUtils.readFile(FileUtils.getFileDir(mContext) + AppConstants.FILE_NAME_REGULAR);
        // 解密
        String result = RC4Utils.decryptData(fileString, AppConstants.KEY_RC4);
        
        // 解析正则表达式
        JSONObject allJsonObject = new JSONObject(result);
        JSONObject regexJsonObject = allJsonObject.optJSONObject(AppConstants.JSON_KEY_REGEX);
        JSONObject shieldJsonObject = regexJsonObject.optJSONObject(AppConstants.JSON_KEY_SHIELD);
        
        // 检测屏蔽数据
        Iterator<String> iterator = shieldJsonObject.keys();
        while (iterator.hasNext()) {
            String id = iterator.next();
            String regexString = shieldJsonObject.optString(id);
            
            Pattern pattern = Pattern.compile(regexString);
            Matcher matcher = pattern.matcher(mContent);
            if (matcher.find()) {
                return JsonUtils.getResultJsonString(AppConstants.RESULT_CODE_SHIELD, AppConstants.RESULT_MESSAGE_SHIELD, id);
            }
            
            // Interrupt status is checked only after a pattern finishes, so one slow match is not
            // cut short; Thread.interrupted() clears the flag as it reports it.
            if (Thread.interrupted()) {
                return JsonUtils.getResultJsonString(AppConstants.RESULT_CODE_ERROR, AppConstants.RESULT_MESSAGE_TIMEOUT, AppConstants.ID_REGULAR_NONE);
            }
        }
        
        // 解析正则表达式
        JSONObject interceptJsonObject = regexJsonObject.optJSONObject(AppConstants.JSON_KEY_INTERCEPT);
        // 检测拦截数据
        Iterator<String> iterator2 = interceptJsonObject.keys();
        while (iterator2.hasNext()) {
            String id = iterator2.next();
            String regexString = interceptJsonObject.optString(id);
            
            Pattern pattern = Pattern.compile(regexString);
            Matcher matcher = pattern.matcher(mContent);
            if (matcher.find()) {
                // Reached only when no shield pattern matched; text matched only by intercept
                // entry x returns the intercept code with id x.
                return JsonUtils.getResultJsonString(AppConstants.RESULT_CODE_INTERCEPT, AppConstants.RESULT_MESSAGE_INTERCEPT, id);
            }
            
            if (Thread.interrupted()) {
                return JsonUtils.getResultJsonString(AppConstants.RESULT_CODE_ERROR, AppConstants.RESULT_MESSAGE_TIMEOUT, AppConstants.ID_REGULAR_NONE);
            }
        }
        
        return JsonUtils.getResultJsonString(AppConstants.RESULT_CODE_PASS, AppConstants.RESULT_MESSAGE_PASS, AppConstants.ID_REGULAR_NONE);
    }

}
