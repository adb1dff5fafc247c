/*
 * Maps string resource names to integer identifiers through public static final int fields, so
 * callers refer to text by a constant rather than a literal. Values are compile-time constants
 * that Java copies into callers, and they rise with name order within each block but jump between
 * blocks.
 */
package com.quaralia.sso;

public final class R$string {
    /**
     * The menu and search labels here run consecutively from 2131820582 through 2131820608, one
     * step per field.
     */
    public static final int abc_action_bar_home_description = 2131820582;
    public static final int abc_action_bar_up_description = 2131820583;
    public static final int abc_action_menu_overflow_description = 2131820584;
    public static final int abc_action_mode_done = 2131820585;
    public static final int abc_activity_chooser_view_see_all = 2131820586;
    public static final int abc_activitychooserview_choose_application = 2131820587;
    public static final int abc_capital_off = 2131820588;
    public static final int abc_capital_on = 2131820589;
    public static final int abc_menu_alt_shortcut_label = 2131820590;
    public static final int abc_menu_ctrl_shortcut_label = 2131820591;
    public static final int abc_menu_delete_shortcut_label = 2131820592;
    public static final int abc_menu_enter_shortcut_label = 2131820593;
    public static final int abc_menu_function_shortcut_label = 2131820594;
    public static final int abc_menu_meta_shortcut_label = 2131820595;
    public static final int abc_menu_shift_shortcut_label = 2131820596;
    public static final int abc_menu_space_shortcut_label = 2131820597;
    public static final int abc_menu_sym_shortcut_label = 2131820598;
    public static final int abc_prepend_shortcut_label = 2131820599;
    public static final int abc_search_hint = 2131820600;
    public static final int abc_searchview_description_clear = 2131820601;
    public static final int abc_searchview_description_query = 2131820602;
    public static final int abc_searchview_description_search = 2131820603;
    public static final int abc_searchview_description_submit = 2131820604;
    public static final int abc_searchview_description_voice = 2131820605;
    public static final int abc_shareactionprovider_share_with = 2131820606;
    public static final int abc_shareactionprovider_share_with_application = 2131820607;
    public static final int abc_toolbar_collapse_description = 2131820608;
    public static final int app_name = 2131820637;
    public static final int search_menu_title = 2131822095;
    /**
     * The field holds only the identifier of this string, not its text, so any margin value has to
     * be obtained through that identifier.
     */
    public static final int sso_expires_margin = 2131822240;
    public static final int status_bar_notification_info_overflow = 2131822244;

    /**
     * The private constructor forbids instances because the class only groups constants.
     */
    private R$string() {
    }
}
