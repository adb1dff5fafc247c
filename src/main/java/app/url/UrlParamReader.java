/*
 * Reads a named parameter from a URI's query, falling back to the query inside its # fragment.
 */
package app.url;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 从Uri读取参数
 * <p>
 * 先读取查询参数，为空时再尝试从#后的片段中读取。
 * </p>
 */
public class UrlParamReader {

    /**
     * 获取参数
     *
     * @param uri              请求的Uri
     * @param params           参数名
     * @return 参数值；查询参数为空且未能从片段中读取时返回空字符串
     */
    public String getQueryParam(Uri uri, String params) {
        String value = uri.getQueryParameter(params);
        if (TextUtils.isEmpty(value)) {
            try {
                // With no fragment, parsing fails, and the catch falls through to the empty-string
                // result.
                Uri fragmentUri = Uri.parse(uri.getFragment());
                if (fragmentUri.isHierarchical()) {
                    if (uri.toString().contains("#")) {
                        String fragmentValue = fragmentUri.getQueryParameter(params);
                        return fragmentValue == null ? "" : fragmentValue;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            value = "";
        }
        return value;
    }

}
