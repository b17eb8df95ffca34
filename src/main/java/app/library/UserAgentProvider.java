/*
 * Single-method source of the complete user agent string, with the libraries in use named in it.
 */
package app.library;

/**
 * Gives the user agent string that names the libraries in use.
 */
public interface UserAgentProvider {

    String getUserAgent();
}
