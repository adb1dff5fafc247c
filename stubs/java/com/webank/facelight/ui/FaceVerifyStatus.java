/*
 * Stand-in for the WeBank cloud face verification SDK (com.webank.facelight, a vendor library
 * that is not on Maven Central): the verification modes.
 */
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        ACT, NUM, REFLECTION
    }
}
