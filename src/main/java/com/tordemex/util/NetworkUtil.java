/*
 * Makes bare GET requests whose only outcome is returning or throwing NetworkConnectivityError.
 */
package com.tordemex.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {
    /**
     * Makes a GET request to the url. Any failure, including an answer other than 2xx, is
     * thrown as a NetworkConnectivityError.
     */
    public static void httpGet(String url) throws NetworkConnectivityError {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            connection.disconnect();
            // Integer division keeps the hundreds digit. 204 gives 2 and passes; 301 gives 3 and
            // 404 gives 4, and both throw. The IOException is caught just below and wrapped like
            // every other failure.
            if(code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
        }
        catch(Exception e) {
            throw new NetworkConnectivityError(e);
        }
    }
}
