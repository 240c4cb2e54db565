package com.smart.log;

/**
 * Marks the classes that log through SmartLog's numbered log types.
 */
public interface ILogTypes {
}
