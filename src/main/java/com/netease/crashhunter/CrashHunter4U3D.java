/*
 * Static entry points that forward to the AndroidCrashHandler singleton: start turns on crash
 * handling, the setters write project, version and user fields, and the post methods send data
 * through the handler's MyNetworkUtils. setProjectInfo and setUserInfo write their values into the
 * entity returned by getDefaultPostEntity. postScriptDump and postMessage pass that entity to the
 * MyPostEntity constructor before adding their own fields. Every post method returns "ok" whatever
 * the network call does.
 */
package com.netease.crashhunter;

import android.app.Activity;
import android.util.Log;

import com.netease.androidcrashhandler.AndroidCrashHandler;
import com.netease.androidcrashhandler.MyCrashCallBack;
import com.netease.androidcrashhandler.MyNetworkUtils;
import com.netease.androidcrashhandler.MyPostEntity;

public class CrashHunter4U3D {
    
    public static void start(Activity activity){
    	AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
    	ach.startCrashHandle(activity,true);
    }
    
    public static void start(Activity activity, MyCrashCallBack cb){
    	AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
    	// A null callback skips setCallBack, so any callback set earlier stays in place.
    	if (cb != null){
    		ach.setCallBack(cb);    		
    	}
    	ach.startCrashHandle(activity,true);
    }
    
    public static void setProjectInfo(String project, String appkey){
    	AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
    	MyNetworkUtils nu = ach.getNetworkUtils();
    	MyPostEntity params = nu.getDefaultPostEntity();
    	params.setParam("project", project);
    	params.setParam("appkey", appkey);
    }
    
    public static void setVersion(String engineversion, String resversion){
    	AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
    	ach.setEngineVersion(engineversion);
    	ach.setResVersion(resversion);
    }
    
    public static void setUserInfo(String server, String uid, String userName){
    	AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
    	MyNetworkUtils nu = ach.getNetworkUtils();
    	MyPostEntity params = nu.getDefaultPostEntity();
    	params.setParam("server_name", server);
    	params.setParam("uid", uid);
    	params.setParam("username", userName);
    }
    
    public static String postUserInfo(String urs,String uid,String user_name,String server_name){
    	AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
    	MyNetworkUtils nu = ach.getNetworkUtils();
    	nu.postUserInfo(urs,uid,user_name,server_name);
    	Log.v("CHU3D", "postUserInfo");
    	return "ok";
    }
    
    public static String postUserInfo(String uid,String user_name,String server_name){
       	AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
    	MyNetworkUtils nu = ach.getNetworkUtils();
    	nu.postUserInfo(uid,user_name,server_name);
    	Log.v("CHU3D", "postUserInfo");
    	return "ok";
    }
    
    public static String postScriptDump(String identify,String dump){
    	AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
    	MyNetworkUtils nu = ach.getNetworkUtils();
		// A new entity built from the default one holds the per-report fields, so identify,
		// error_type and the file are set on it rather than on the default entity.
		MyPostEntity params = new MyPostEntity(nu.getDefaultPostEntity());
    	params.setParam("identify", identify);
    	params.setParam("error_type", "U3D_ERROR");
    	// The attachment name is identify plus ".u3d", so "boot" gives "boot.u3d"; this path posts
    	// with postErrorWithDeviceInfo, while postMessage uses plain post.
    	params.setFile(dump, identify+".u3d", "text/plain");
		nu.postErrorWithDeviceInfo(params);
    	return "ok";
    }
    
    public static String postMessage(String title, String msg){
    	AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
    	MyNetworkUtils nu = ach.getNetworkUtils();
		MyPostEntity params = new MyPostEntity(nu.getDefaultPostEntity());
    	params.setParam("identify", title);
    	params.setParam("error_type", "OTHER");
    	// Tagged OTHER, with a file name built from the title plus ".other", so "net" gives
    	// "net.other".
    	params.setFile(msg, title+".other", "text/plain");
		nu.post(params);
    	return "ok";
    }
}
