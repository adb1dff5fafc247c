package com.quaralia.epointhandwrite.util;

/**
 * Keys of the signing screens: result extras, stored values, options and the result types.
 */
public final class SignPad {
    /** Result extras: the JSON list of SignResultBean, for the caller and for the web page. */
    public static final String INFO_LIST = "infolist";
    public static final String SIGN_EJS_DATA = "resultData";

    /** Stored values: the last result file and the last recording's length in seconds. */
    public static final String SIGN_FILE_PATH = "sign_file_path";
    public static final String SIGN_RECORD_TIME = "sign_record_time";

    /** Result types. */
    public static final String SIGN_TYPE_SIGN = "sign";
    public static final String SIGN_TYPE_VOICE = "voice";
    public static final String SIGN_TYPE_IMG = "img";

    /** Options: pad extras ("1" = on) and the stored handwriting-only switch. */
    public static final String SIGN_CANSCALE = "canscale";
    public static final String SIGN_ISOPAQE = "isopaque";
    public static final String SIGN_ISONLYHANDWRITE = "isonlyhandwrite";

    private SignPad() {
    }
}
