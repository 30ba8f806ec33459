// Stand-in for the tools library com.waychel.tools.
package com.waychel.tools.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
