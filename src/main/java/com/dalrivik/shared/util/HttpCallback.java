/*
 * Reports an HTTP call's outcome: a result object or a failure message.
 */
package com.dalrivik.shared.util;

public interface HttpCallback {
    void success(Object returnObject);
    
    void failure(String message);
}
