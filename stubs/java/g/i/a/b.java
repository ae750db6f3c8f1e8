package g.i.a;

/**
 * Stand-in for LoggingInterceptor's Level (com.ihsanbal.logging.Level) under its obfuscated name.
 * BASIC: each request's method and URL, and its response's status and time.
 */
public enum b {
    BASIC
}
