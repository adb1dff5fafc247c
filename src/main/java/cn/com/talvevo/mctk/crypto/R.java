package cn.com.talvevo.mctk.crypto;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class string {
        public static int app_name=0x7f150001;
    }
}
