package com.garritor;

public class NopLoggerFactory implements LoggerFactory {
    public NopLoggerFactory() {
    }

    /**
     * Ignores the name and always returns the same shared no-op logger.
     */
    @Override
    public Logger getLogger(String s) {
        return NopLogger.NOP_LOGGER;
    }
}
