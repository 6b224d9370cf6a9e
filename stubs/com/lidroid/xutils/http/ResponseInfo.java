package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils, which no registry here serves: what a request produced.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
