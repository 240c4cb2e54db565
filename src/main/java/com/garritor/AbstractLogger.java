/*
 * Declares an abstract, serializable logger that holds only a name and leaves every logging call
 * to subclasses. Each of the trace, debug, info, warn and error levels has an enabled check and
 * message forms taking no argument, one or two Objects, a Throwable or varargs. A second set of
 * the same forms takes a LogMarker first. Nothing in this class assigns name, so getName returns
 * null until a subclass sets it. On deserialization the instance is replaced by the logger that
 * org.slf4j.LoggerFactory returns for that name.
 */
package com.garritor;

import java.io.ObjectStreamException;
import java.io.Serializable;

abstract class AbstractLogger implements Logger, Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms readable after recompiling, as long as the
     * serialized fields stay compatible.
     */
    private static final long serialVersionUID = 7535258609338176893L;
    /**
     * The only serialized state; readResolve rebuilds the logger from it.
     */
    protected String name;

    @Override
    public String getName() {
        return name;
    }

    /**
     * Java serialization calls this after reading an object and hands back the returned logger in
     * place of the one it read. The stored name therefore decides which logger the caller
     * receives. The returned object must fit the type of the field or variable it is assigned to,
     * or the assignment throws ClassCastException.
     */
    protected Object readResolve() throws ObjectStreamException {
        return org.slf4j.LoggerFactory.getLogger(getName());
    }

    public abstract void info(String message, Object... params);

    @Override
    public abstract boolean isTraceEnabled();

    @Override
    public abstract void trace(String msgIn);

    @Override
    public abstract void trace(String msgIn, Object P0);

    @Override
    public abstract void trace(String msgIn, Throwable t);

    /**
     * Java overload resolution prefers the one- and two-Object forms and the Throwable form over
     * varargs, so this method receives calls with three or more extra arguments or an explicit
     * array. A call with a single argument whose static type is Throwable picks the Throwable
     * form.
     */
    public abstract void trace(String message, Object... params);

    @Override
    public abstract void trace(String msgIn, Object P0, Object P1);

    @Override
    public abstract boolean isDebugEnabled();

    public abstract void debug(String msgIn);

    public abstract void debug(String msgIn, Object P0);

    public abstract void debug(String msgIn, Throwable t);

    public abstract void debug(String message, Object... params);

    public abstract void debug(String msgIn, Object P0, Object P1);

    @Override
    public abstract boolean isInfoEnabled();

    public abstract void info(String msgIn);

    public abstract void info(String msgIn, Object P0);

    public abstract void info(String msgIn, Throwable t);

    public abstract void info(String msgIn, Object P0, Object P1);

    @Override
    public abstract boolean isWarnEnabled();

    public abstract void warn(String msgIn);

    public abstract void warn(String msgIn, Object P0);

    public abstract void warn(String msgIn, Throwable t);

    public abstract void warn(String message, Object... params);

    public abstract void warn(String msgIn, Object P0, Object P1);

    @Override
    public abstract boolean isErrorEnabled();

    @Override
    public abstract void error(String msgIn);

    public abstract void error(String msgIn, Object P0);

    @Override
    public abstract void error(String msgIn, Throwable t);

    public abstract void error(String message, Object... params);

    public abstract void error(String msgIn, Object P0, Object P1);

    /**
     * The marker overloads repeat the plain set, with the LogMarker always passed as the first
     * argument.
     */
    public abstract boolean isTraceEnabled(LogMarker msgMarker);

    public abstract void trace(LogMarker msgMarker, String msgIn);

    public abstract void trace(LogMarker msgMarker, String msgIn, Object P0);

    public abstract void trace(LogMarker msgMarker, String msgIn, Throwable t);

    public abstract void trace(LogMarker msgMarker, String message, Object... params);

    public abstract void trace(LogMarker msgMarker, String msgIn, Object P0, Object P1);

    public abstract boolean isDebugEnabled(LogMarker msgMarker);

    public abstract void debug(LogMarker msgMarker, String msgIn);

    public abstract void debug(LogMarker msgMarker, String msgIn, Object P0);

    public abstract void debug(LogMarker msgMarker, String msgIn, Throwable t);

    public abstract void debug(LogMarker msgMarker, String message, Object... params);

    public abstract void debug(LogMarker msgMarker, String msgIn, Object P0, Object P1);

    public abstract boolean isInfoEnabled(LogMarker msgMarker);

    public abstract void info(LogMarker msgMarker, String msgIn);

    public abstract void info(LogMarker msgMarker, String msgIn, Object P0);

    public abstract void info(LogMarker msgMarker, String msgIn, Throwable t);

    public abstract void info(LogMarker msgMarker, String message, Object... params);

    public abstract void info(LogMarker msgMarker, String msgIn, Object P0, Object P1);

    public abstract boolean isWarnEnabled(LogMarker msgMarker);

    public abstract void warn(LogMarker msgMarker, String msgIn);

    public abstract void warn(LogMarker msgMarker, String msgIn, Object P0);

    public abstract void warn(LogMarker msgMarker, String msgIn, Throwable t);

    public abstract void warn(LogMarker msgMarker, String message, Object... params);

    public abstract void warn(LogMarker msgMarker, String msgIn, Object P0, Object P1);

    public abstract boolean isErrorEnabled(LogMarker msgMarker);

    public abstract void error(LogMarker msgMarker, String msgIn);

    public abstract void error(LogMarker msgMarker, String msgIn, Object P0);

    public abstract void error(LogMarker msgMarker, String msgIn, Throwable t);

    public abstract void error(LogMarker msgMarker, String message, Object... params);

    public abstract void error(LogMarker msgMarker, String msgIn, Object P0, Object P1);
}
