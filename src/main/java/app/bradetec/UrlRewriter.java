/*
 * Rewrites a page URL through the IEjsUrlProvider that ServiceLocator returns, keeping the
 * original URL when there is no provider or it returns null.
 */
package app.bradetec;

import com.quaralia.ejs.service.IEjsUrlProvider;

import app.service.ServiceLocator;

/**
 * 页面地址重写：交给业务登记的 IEjsUrlProvider，未登记时原样返回
 */
public class UrlRewriter {
    private static final UrlRewriter INSTANCE = new UrlRewriter();

    public static UrlRewriter getInstance() {
        return INSTANCE;
    }

    public String rewrite(String url) {
        IEjsUrlProvider provider = ServiceLocator.get(IEjsUrlProvider.class);
        if (provider == null) {
            return url;
        }
        String resolved = provider.resolveUrl(url);
        // Only null means keep the URL; any other result, even an empty one, replaces it.
        return resolved != null ? resolved : url;
    }
}
