/*
 * A filter that always asks for license validation.
 */
package cn.com.talvevo.mctk.lincense.signure;

/**
 * 本地密钥库的各种类型（软证书库、密码卡）都要校验许可。
 */
public class LocalTypeFilter implements LicFilter {

    @Override
    public boolean doFilter() {
        return true;
    }
}
