/*
 * Turns a gateway reply, given as UTF-8 XML bytes, into an AuthResult or into one element's text.
 * Both public methods go through parse, which rejects null or empty input and wraps any parser
 * failure as C0200005. parseAuthXml then walks the root's children by case-insensitive tag name,
 * and child does the same one level down. A reply with no errorcode element is also treated as
 * malformed.
 */
package cn.com.talvevo.mctk.auth.netConfig;

import java.io.InputStreamReader;
import java.io.ByteArrayInputStream;

import cn.com.talvevo.mctk.auth.exception.PNXAuthClientException;
import cn.com.talvevo.mctk.auth.pojo.AppInfo;
import cn.com.talvevo.mctk.auth.pojo.AuthResult;
import cn.com.talvevo.mctk.lincense.util.SimpleDOMParser;
import cn.com.talvevo.mctk.lincense.util.SimpleElement;

/**
 * 解析网关的应答报文：根元素下的 errorcode、errormsg、token、enckey、authorizationcode、original，
 * 以及 apps 下的 app（appid、appname、appurl）。
 */
public class GwReponseParse {

    public static AuthResult parseAuthXml(byte[] data) throws PNXAuthClientException {
        SimpleElement root = parse(data);
        AuthResult r = new AuthResult();
        // Unknown tags are skipped. If a known tag repeats, the last one wins, because each match
        // calls the setter again.
        for (Object o : root.getChildElements()) {
            SimpleElement e = (SimpleElement) o;
            String tag = e.getTagName();
            if (tag.equalsIgnoreCase("errorcode")) {
                r.setErrorcode(e.getText());
            } else if (tag.equalsIgnoreCase("errormsg")) {
                r.setErrormsg(e.getText());
            } else if (tag.equalsIgnoreCase("token")) {
                r.setToken(e.getText());
            } else if (tag.equalsIgnoreCase("enckey")) {
                r.setEnckey(e.getText());
            } else if (tag.equalsIgnoreCase("authorizationcode")) {
                r.setAuthorizationCode(e.getText());
            } else if (tag.equalsIgnoreCase("apps")) {
                for (Object a : e.getChildElements()) {
                    SimpleElement app = (SimpleElement) a;
                    // A missing appid, appname or appurl becomes a null field, not an error.
                    r.getApps().add(new AppInfo(child(app, "appid"), child(app, "appname"), child(app, "appurl")));
                }
            }
        }
        // Only the presence of errorcode is checked here; a non-zero code still returns normally,
        // and the caller decides what it means.
        if (r.getErrorcode() == null) {
            throw new PNXAuthClientException("C0200005");
        }
        return r;
    }

    /**
     * 根元素下某个子元素的文本，没有时为null。
     */
    public static String parseValue(byte[] data, String tag) throws PNXAuthClientException {
        return child(parse(data), tag);
    }

    private static SimpleElement parse(byte[] data) throws PNXAuthClientException {
        if (data == null || data.length == 0) {
            throw new PNXAuthClientException("C0200005");
        }
        try {
            return new SimpleDOMParser().parse(new InputStreamReader(new ByteArrayInputStream(data), "UTF-8"));
        } catch (Exception e) {
            throw new PNXAuthClientException("C0200005", e);
        }
    }

    /**
     * Returns the text of the first matching direct child only, so nested elements and later
     * duplicates are ignored.
     */
    private static String child(SimpleElement e, String tag) {
        for (Object o : e.getChildElements()) {
            SimpleElement c = (SimpleElement) o;
            if (c.getTagName().equalsIgnoreCase(tag)) {
                return c.getText();
            }
        }
        return null;
    }
}
