package app.net.core.error;

import app.exception.ApiException;

/**
 * Kick off the token abnormal
 */


public class TokenKickedException extends ApiException {
    /**
     * Constructor
     *
     * @param msg web msg
     */
    public TokenKickedException(String msg) {
        // Code 417 is the status TokenRefreshHandler treats as a kicked session.
        super(417, msg);
    }
}
