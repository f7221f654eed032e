/*
 * Returns a fixed-depth frame: the caller of the logging method that calls this.
 */
package com.evrivex.manga.view.business.util;

/**
 * Get caller's stack info
 */
public final class StackUtil {
    public static StackTraceElement getCallerStackElement() {
        return Thread.currentThread().getStackTrace()[4];
    }
}
