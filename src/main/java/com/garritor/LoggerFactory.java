package com.garritor;

/**
 * Makes loggers; SLF4J's factory type.
 */
public interface LoggerFactory extends org.slf4j.ILoggerFactory {
}
