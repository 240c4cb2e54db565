package com.garritor;

/**
 * Hands out the shared no-op SLF4J logger for every name, so all log output is discarded.
 */
public class NopLoggerFactory implements LoggerFactory {
    public NopLoggerFactory() {
    }

    @Override
    public org.slf4j.Logger getLogger(String s) {
        return org.slf4j.helpers.NOPLogger.NOP_LOGGER;
    }
}
