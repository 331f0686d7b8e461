package com.netease.eplay;

/**
 * Reasons an image save can fail; SaveImageErrorMessage maps each one to a toast text.
 */
public enum SaveImageError 
{
	INVALID_PARA,//参数错误
	SD_READ_ONLY,//SD卡只读模式
	SD_ABNORMAL,// SD卡异常
	DIR_CREATE_FAILED,//目录创建失败
	FILE_NAME_REPEAT,//文件名重复
	IMAGE_IS_NULL,//没有图片
	IMAGE_IS_SAVEING,//图片正在保存
	IMAGE_SAVE_IN_NON_UI_THREAD,//在子线程中调用保存图片方法
	NO_EXTERNAL_WRITE_PERMISSION,//运行失败，没有写SD卡权限
	UNKNOWN_FAILED//未知错误
}
