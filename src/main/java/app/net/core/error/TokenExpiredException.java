package app.net.core.error;

import java.net.HttpURLConnection;

import app.exception.ApiException;

/**
 * Token to invalidate the abnormal
 */

public class TokenExpiredException extends ApiException {
    /**
     * Constructor
     *
     * @param msg web msg
     */
    public TokenExpiredException(String msg) {
        // The code is always 401, whatever message is given.
        super(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
    }
}
