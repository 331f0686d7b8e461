package com.netease.eplay;

/**
 * Reasons an image upload can fail; UploadImageErrorMessage maps each one to a toast text.
 */
public enum UploadImageError 
{
	INVALID_PARAMS,//参数错误
	NO_IMAGE_TO_UPLOAD,//无图片
	FILE_IO_ERROR,//文件读失败
	NET_IO_ERROR,//网络异常
	RECV_ERROR_MESSAGE,// 收到错误包
	EMPTY_IMAGE_ID,//空imageId
	UNKNOWN//未知异常
}
