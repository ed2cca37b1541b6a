/*
 * A checked exception that only wraps its cause, so callers catch one type for every failed
 * request.
 */
package com.tordemex.util;

/**
 * A request that could not be made or was not answered with success.
 */
public class NetworkConnectivityError extends Exception {
    public NetworkConnectivityError(Throwable cause) {
        super(cause);
    }
}
