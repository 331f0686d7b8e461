/*
 * Wraps an integer error code passed to request-failure callbacks.
 */
package com.netease.eplay;

public class ErrorCode 
{
    private int code;

    public ErrorCode(int code) 
	{
		this.code = code;
	}

	public int getCode() 
	{
		return code;
	}
}
