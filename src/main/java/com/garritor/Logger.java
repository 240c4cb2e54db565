package com.garritor;

/**
 * The SDK's loggers are SLF4J loggers.
 */
public interface Logger extends org.slf4j.Logger {
}
