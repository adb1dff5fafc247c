/*
 * Holds integer identifiers for layout resources, one public static final int per layout, in a
 * class that cannot be instantiated. Each value is a compile-time constant, so Java copies the
 * number into any code that reads the field when that code is compiled, and that code keeps the
 * old number until it is recompiled.
 */
package com.quaralia.sso;

public final class R$layout {
    /**
     * Values in this block rise by one per field in name order, from 2131492872 to 2131492899.
     * Refer to a layout by its field name rather than computing a value from a neighbouring field.
     */
    public static final int abc_action_bar_title_item = 2131492872;
    public static final int abc_action_bar_up_container = 2131492873;
    public static final int abc_action_menu_item_layout = 2131492874;
    public static final int abc_action_menu_layout = 2131492875;
    public static final int abc_action_mode_bar = 2131492876;
    public static final int abc_action_mode_close_item_material = 2131492877;
    public static final int abc_activity_chooser_view = 2131492878;
    public static final int abc_activity_chooser_view_list_item = 2131492879;
    public static final int abc_alert_dialog_button_bar_material = 2131492880;
    public static final int abc_alert_dialog_material = 2131492881;
    public static final int abc_alert_dialog_title_material = 2131492882;
    public static final int abc_cascading_menu_item_layout = 2131492883;
    public static final int abc_dialog_title_material = 2131492884;
    public static final int abc_expanded_menu_layout = 2131492885;
    public static final int abc_list_menu_item_checkbox = 2131492886;
    public static final int abc_list_menu_item_icon = 2131492887;
    public static final int abc_list_menu_item_layout = 2131492888;
    public static final int abc_list_menu_item_radio = 2131492889;
    public static final int abc_popup_menu_header_item_layout = 2131492890;
    public static final int abc_popup_menu_item_layout = 2131492891;
    public static final int abc_screen_content_include = 2131492892;
    public static final int abc_screen_simple = 2131492893;
    public static final int abc_screen_simple_overlay_action_mode = 2131492894;
    public static final int abc_screen_toolbar = 2131492895;
    public static final int abc_search_dropdown_item_icons_2line = 2131492896;
    public static final int abc_search_view = 2131492897;
    public static final int abc_select_dialog_material = 2131492898;
    public static final int abc_tooltip = 2131492899;
    /**
     * Values jump ahead here, from 2131492899 to 2131492950, and gaps appear again below, so the
     * identifiers held in this class are not contiguous and no offset from another field is
     * meaningful.
     */
    public static final int custom_dialog = 2131492950;
    public static final int notification_action = 2131493127;
    public static final int notification_action_tombstone = 2131493128;
    public static final int notification_template_custom_big = 2131493135;
    public static final int notification_template_icon_group = 2131493136;
    public static final int notification_template_part_chronometer = 2131493140;
    public static final int notification_template_part_time = 2131493141;
    public static final int select_dialog_item_material = 2131493167;
    public static final int select_dialog_multichoice_material = 2131493168;
    public static final int select_dialog_singlechoice_material = 2131493169;
    public static final int support_simple_spinner_dropdown_item = 2131493183;

    /**
     * The private constructor blocks instantiation from outside, so the class serves only as a
     * holder of constants.
     */
    private R$layout() {
    }
}
