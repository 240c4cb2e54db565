/*
 * Class with only a no-argument constructor, which creates a ConcurrentHashMap.
 */
package com.garritor;

import java.util.concurrent.ConcurrentHashMap;

public class ThreadSafeMapHolder {
    public ThreadSafeMapHolder() {
        new ConcurrentHashMap<Object, Object>();
    }
}
