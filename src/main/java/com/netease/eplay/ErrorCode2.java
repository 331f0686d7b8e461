/*
 * Wraps a single int error code set once at construction.
 */
package com.netease.eplay;

public class ErrorCode2 {
    private int code;
    public ErrorCode2(int code) {
        this.code = code;
    }
    
    public int getCode(){
        return code;
    }
}
