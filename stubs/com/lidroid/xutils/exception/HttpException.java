package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils, which no registry here serves: a failed HTTP request.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
