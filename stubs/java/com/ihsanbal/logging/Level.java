package com.ihsanbal.logging;

/**
 * Stand-in for LoggingInterceptor's Level (com.ihsanbal.logging.Level).
 * BASIC: each request's method and URL, and its response's status and time.
 */
public enum Level {
    BASIC
}
