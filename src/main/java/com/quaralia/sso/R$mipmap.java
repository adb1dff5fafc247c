/*
 * Holds integer identifiers for two scan-line image resources, without instances.
 */
package com.quaralia.sso;

public final class R$mipmap {
    public static final int qrcode_default_grid_scan_line = 2131624229;
    public static final int qrcode_default_scan_line = 2131624230;

    private R$mipmap() {
    }
}
