/*
 * Answers each marker-taking level check by dropping the marker and returning the matching
 * no-argument check, so a marker never changes whether debug, error, info, trace or warn output is
 * enabled.
 */
package com.garritor;

/**
 * 带 marker 的日志级别判断直接委托给不带 marker 的版本。
 */
public abstract class LogLevelBridge extends AbstractLogger {

    private static final long serialVersionUID = -7041884104854048950L;

    @Override
    public boolean isDebugEnabled(LogMarker marker) {
        return isDebugEnabled();
    }

    @Override
    public boolean isErrorEnabled(LogMarker marker) {
        return  isErrorEnabled();
    }

    @Override
    public boolean isInfoEnabled(LogMarker marker) {
        return  isInfoEnabled();
    }

    @Override
    public boolean isTraceEnabled(LogMarker marker) {
        return isTraceEnabled();
    }

    @Override
    public boolean isWarnEnabled(LogMarker marker) {
        return  isWarnEnabled();
    }

}
