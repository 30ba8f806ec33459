// Stand-in for the tools library com.waychel.tools.
package com.waychel.tools.http;

public class ResponseInfo {
    public final Object result;

    public ResponseInfo(Object result) {
        this.result = result;
    }
}
