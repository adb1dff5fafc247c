/*
 * Parses applet addresses into appid, tag, path and query, and reads the debug and carddebug flags
 * from the query. parse removes the scheme. It then cuts off the query at the first '?', the path
 * at the first '/' and the tag at the first '.', in that order, and what remains is the appid.
 */
package com.quaralia.ejs.midevik.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 小程序地址：h5://appid[.tag][/path][?query]
 * 查询参数 debug=1 为调试版，carddebug=1 为卡片调试
 */
public class Epth5UriBean implements Serializable, Cloneable {
    public static final String SCHEME = "h5://";

    public String rawUri;
    public String appid;
    public String epth5Tag = "";
    public String path = "";
    public String query = "";
    public boolean debug;
    public boolean cardDebug;

    /**
     * 不是小程序地址或没有appid时返回null
     */
    public static Epth5UriBean parse(String uri) {
        if (uri == null || !uri.startsWith(SCHEME)) {
            return null;
        }
        Epth5UriBean bean = new Epth5UriBean();
        bean.rawUri = uri;
        String rest = uri.substring(SCHEME.length());
        int queryIndex = rest.indexOf('?');
        if (queryIndex >= 0) {
            bean.query = rest.substring(queryIndex + 1);
            rest = rest.substring(0, queryIndex);
        }
        int pathIndex = rest.indexOf('/');
        if (pathIndex >= 0) {
            // The path keeps its leading '/'. Because the query is removed first, a '/' inside the
            // query never counts as a path.
            bean.path = rest.substring(pathIndex);
            rest = rest.substring(0, pathIndex);
        }
        int tagIndex = rest.indexOf('.');
        if (tagIndex >= 0) {
            // The tag keeps its leading dot, and only the first dot splits, so "a.b.c" gives appid
            // "a" and tag ".b.c".
            bean.epth5Tag = rest.substring(tagIndex);
            rest = rest.substring(0, tagIndex);
        }
        if (TextUtils.isEmpty(rest)) {
            return null;
        }
        bean.appid = rest;
        if (!TextUtils.isEmpty(bean.query)) {
            // A dummy host is added so Uri can parse the query. getQueryParameter decodes the
            // value and returns the first one when a key repeats.
            Uri params = Uri.parse("h5://x?" + bean.query);
            bean.debug = isTrue(params.getQueryParameter("debug"));
            bean.cardDebug = isTrue(params.getQueryParameter("carddebug"));
        }
        return bean;
    }

    private static boolean isTrue(String value) {
        // Accepts "1" or "true" in any letter case. Anything else, including an absent value, is
        // false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public String getRawUri() {
        return rawUri;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getEpth5Tag() {
        return epth5Tag;
    }

    public String getQuery() {
        return query;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isCardDebug() {
        return cardDebug;
    }

    @Override
    public Epth5UriBean clone() throws CloneNotSupportedException {
        // A shallow copy is enough because every field is a String or a boolean.
        return (Epth5UriBean) super.clone();
    }
}
