/*
 * Stand-in for the Baidu face SDK's UI module (com.baidu.idl.face.platform.ui.utils): the text
 * resource for a liveness safety code. The texts are the module's strings, generated into its R
 * package (face_liveness_*).
 */
package com.baidu.idl.face.platform.ui.utils;

import com.baidu.idl.face.platform.ui.R;
import com.baidu.idl.facelive.api.FaceLiveManager;

public class ErrorCodeUtils {

    public static int getCodeMessage(int safetyCode) {
        if (safetyCode == FaceLiveManager.SAFETY_NOT_INIT) {
            return R.string.face_liveness_not_init;
        }
        return R.string.face_liveness_failed;
    }
}
