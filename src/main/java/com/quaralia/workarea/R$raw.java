/*
 * Holds int handles for the app's raw resources, which callers read as static constants and pass
 * to Android resource lookups. The private constructor blocks instantiation.
 */
package com.quaralia.workarea;

public final class R$raw {
    /**
     * Values run in name order from 2131755008 (0x7F100000), rising by one per field to
     * 2131755030, for 23 fields. As compile-time constants they are copied into callers, so
     * renumbering needs those callers rebuilt.
     */
    public static final int detect_face_in = 2131755008;
    public static final int face_good = 2131755009;
    public static final int idap_rsa_public_key = 2131755010;
    public static final int jy_eye = 2131755011;
    public static final int jy_failed = 2131755012;
    public static final int jy_mouth = 2131755013;
    public static final int jy_nod = 2131755014;
    public static final int jy_shake = 2131755015;
    public static final int jy_succeed = 2131755016;
    public static final int liveness_eye = 2131755017;
    public static final int liveness_head_down = 2131755018;
    public static final int liveness_head_left = 2131755019;
    public static final int liveness_head_right = 2131755020;
    public static final int liveness_head_up = 2131755021;
    public static final int liveness_mouth = 2131755022;
    public static final int liveness_nod = 2131755023;
    public static final int liveness_shake = 2131755024;
    public static final int wbcf_blinking = 2131755025;
    public static final int wbcf_good = 2131755026;
    public static final int wbcf_keep_face_in = 2131755027;
    public static final int wbcf_open_mouth = 2131755028;
    public static final int wbcf_read_loudly = 2131755029;
    public static final int wbcf_shake_head = 2131755030;

    private R$raw() {
    }
}
