// Stand-in for the tools library com.waychel.tools (no registry serves it).
package com.waychel.tools.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
