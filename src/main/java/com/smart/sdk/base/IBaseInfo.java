package com.smart.sdk.base;

/**
 * Marks an SDK entry class.
 */
public interface IBaseInfo {
}
