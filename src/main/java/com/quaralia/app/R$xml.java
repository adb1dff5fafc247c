/*
 * Holds constant int IDs for the app's XML resources in a final class that cannot be instantiated.
 */
package com.quaralia.app;

public final class R$xml {
    /**
     * The values skip 2132017153, so __picker_provider_paths is not adjacent to keyboard_letter;
     * the other ten run without a gap to 2132017163.
     */
    public static final int __picker_provider_paths = 2132017152;
    public static final int keyboard_letter = 2132017154;
    public static final int keyboard_num = 2132017155;
    public static final int keyboard_symbol = 2132017156;
    public static final int network_security_config = 2132017157;
    public static final int provider_paths = 2132017158;
    public static final int standalone_badge = 2132017159;
    public static final int standalone_badge_gravity_bottom_end = 2132017160;
    public static final int standalone_badge_gravity_bottom_start = 2132017161;
    public static final int standalone_badge_gravity_top_start = 2132017162;
    public static final int standalone_badge_offset = 2132017163;

    private R$xml() {
    }
}
