/*
 * Builds a short-lived signed token: an expiry two minutes ahead, signed with HMAC-SHA1 using a
 * key, and joined to a header string.
 */
package app.token;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TokenUtil {

    public static String createDefaultToken() {
        String token = createToken("YOUR_APP_ID", "YOUR_APP_SECRET");
        return token;
    }

    public static String createToken(String token_headStr, String token_key) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 2);
        String token = null;
        try {
            // Keeps the first 10 digits of the 13-digit millisecond time, which are the whole
            // seconds, then Base64-encodes them; trim drops the newline that DEFAULT adds.
            String token_exptime =
                    Base64.encodeToString(String.valueOf(cal.getTime().getTime()).substring(0, 10).getBytes("UTF-8"),
                            Base64.DEFAULT).trim();
            SecretKeySpec signingKey = new SecretKeySpec(token_key.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            mac.update(token_exptime.getBytes("UTF-8"));
            String token_signature = Base64.encodeToString(mac.doFinal(), Base64.DEFAULT).trim();
            // The token reads header@signature@expiry; the next step swaps + and / for - and _,
            // and leaves any = padding in place.
            token = token_headStr + "@" + token_signature + "@" + token_exptime;
            //处理字符
            token = token.replace("+", "-").replace("/", "_");
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException e) {
            // On failure the token stays null, and null is returned.
            e.printStackTrace();
        }
        return token;
    }
}
