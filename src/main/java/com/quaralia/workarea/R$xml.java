/*
 * Holds int handles for the app's xml resources: twelve consecutive values from 2132017152 to
 * 2132017163, in name order.
 */
package com.quaralia.workarea;

public final class R$xml {
    /**
     * __picker_provider_paths comes first because '_' (95) sorts below every lowercase letter, so
     * it takes the base value.
     */
    public static final int __picker_provider_paths = 2132017152;
    public static final int aid_list = 2132017153;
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
