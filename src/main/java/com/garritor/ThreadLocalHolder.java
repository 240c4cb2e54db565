/*
 * Class whose only constructor creates a new ThreadLocal.
 */
package com.garritor;

public class ThreadLocalHolder {

    public ThreadLocalHolder() {
        new ThreadLocal<>();
    }
}
