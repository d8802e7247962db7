/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud.ErrorCode), written for this project.
 */
package com.iflytek.cloud;

/**
 * Result codes of the speech engine.
 */
public class ErrorCode {

    public static final int SUCCESS = 0;
}
