/*
 * Builds per-user attachment folder paths under external storage as strings that end in a
 * separator, shaped root/user/Attach/type/; it creates no folders.
 */
package app.common.util;

import android.os.Environment;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.core.AppContext;
import app.service.ServiceLocator;

import java.io.File;

@Deprecated
public class AttachmentPaths {
    public static String getDefaultAttachDir() {
        return getAttachDir("");
    }

    public static String getAttachDir(String fileType) {
        StringBuilder dir = new StringBuilder();

        dir.append(getUserAttachDir());
        dir.append("Attach").append(File.separator);

        // An empty or null type stops at the Attach folder, which is what getDefaultAttachDir
        // returns; getAttachDir("img") ends in Attach/img/.
        if (!TextUtils.isEmpty(fileType)) {
            dir.append(fileType + File.separator);
        }

        return dir.toString();
    }

    public static String getStorageRoot() {
        StringBuilder dir = new StringBuilder();

        dir.append(Environment.getExternalStorageDirectory().getPath() + File.separator);
        dir.append(AppEnvUtil.getAppName(AppContext.getApplication()) + File.separator);

        return dir.toString();
    }

    public static String getUserAttachDir() {
        // Users without a loginid share the Vistor folder; otherwise the encoded id, with u:
        // replaced by v, names the folder.
        String userPrefix = "Vistor";
        String loginId = ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");

        if (!TextUtils.isEmpty(loginId)) {
            userPrefix = LoginIdEncoder.encode(loginId).replace("u:", "v");
        }
        return getStorageRoot() + userPrefix + File.separator;
    }

}
