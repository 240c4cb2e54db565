/*
 * A response that also carries a status text and a short status code.
 */
package com.garritor;

public interface SessionEvent extends BaseResponse {
    String getStatusText();
    short getStatusCode();
}
