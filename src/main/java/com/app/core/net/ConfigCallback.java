package com.app.core.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.net.api.HttpHelper;
import app.service.ServiceLocator;

/**
 * Image downloader of the app's image loader: network images from the app's own servers (the
 * platform and business hosts) are fetched with the signed-in user's Bearer token, so server images
 * behind the login load too; other hosts never get the token.
 */
public class ConfigCallback extends BaseImageDownloader {

    public ConfigCallback(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        String token = HttpHelper.getBearerToken();
        ICommonInfoProvider info = ServiceLocator.get(ICommonInfoProvider.class);
        String host = Uri.parse(url).getHost();
        boolean ownHost = host != null && (host.equals(Uri.parse(String.valueOf(info.getPlatformUrl())).getHost())
                || host.equals(Uri.parse(String.valueOf(info.getBusinessRestUrl())).getHost()));
        if (!TextUtils.isEmpty(token) && ownHost) {
            connection.setRequestProperty("Authorization", token);
        }
        return connection;
    }
}
