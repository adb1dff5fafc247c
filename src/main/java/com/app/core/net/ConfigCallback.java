package com.app.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.net.api.HttpHelper;

/**
 * Image downloader of the app's image loader: network images are fetched with the signed-in
 * user's Bearer token, so server images behind the login load too.
 */
public class ConfigCallback extends BaseImageDownloader {

    public ConfigCallback(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        String token = HttpHelper.getBearerToken();
        if (!TextUtils.isEmpty(token)) {
            connection.setRequestProperty("Authorization", token);
        }
        return connection;
    }
}
