/*
 * Downloads the regular file on an AsyncTask worker thread through
 * DownloadUtils.downloadRegularFile, using the Context held since construction; the task's result
 * is always null.
 */
package com.netease.environment.task;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.environment.http.DownloadUtils;

/**
 * 初始化任务，负责在初始化阶段下载正则文件
 * 
 */
public class InitialTask extends AsyncTask<Void, Void, String> {

    private Context mContext;
    
    public InitialTask(Context context) {
        mContext = context;
    }
    
    @Override
    protected String doInBackground(Void... params) {
        
        DownloadUtils.downloadRegularFile(mContext);
        
        return null;
    }

}
