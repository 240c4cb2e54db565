package com.garritor;

/**
 * An answer received from a server.
 */
public interface BaseResponse {
}
