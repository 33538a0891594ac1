// Stand-in for xUtils 2 (com.lidroid.xutils) HttpException: why a request failed, handed to
// RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    /** A transport failure (no connection, timeout, unreadable file...); the cause tells which. */
    public HttpException(String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = 0;
    }

    /** An HTTP error answer; exceptionCode is its status code. */
    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status code of an error answer, 0 for a transport failure. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
