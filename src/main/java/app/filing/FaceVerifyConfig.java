/*
 * Holds one shared constant fixing the facelight verification mode to REFLECTION.
 */
package app.filing;

import com.webank.facelight.ui.FaceVerifyStatus;

public class FaceVerifyConfig {
	public static final FaceVerifyStatus.Mode mode = FaceVerifyStatus.Mode.REFLECTION;
}
