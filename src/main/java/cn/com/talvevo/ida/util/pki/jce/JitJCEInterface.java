package cn.com.talvevo.ida.util.pki.jce;

/**
 * JCE的运行环境标志。
 */
public class JitJCEInterface {

    /** 在Android 9（API 28）及以上为true：证书工厂等用系统默认提供者而不指定"BC" */
    public static boolean isAndroid = false;
}
