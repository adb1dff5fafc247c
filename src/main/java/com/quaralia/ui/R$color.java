/*
 * Holds a fixed table of int IDs as static final fields of a final class that cannot be
 * instantiated, so other code reads them by name, such as R$color.white, and passes the number on.
 * Most fields are compile-time constants whose values are copied into each class that reads them.
 * Seventeen are blank finals that get their values once, in the static initializer at the end, so
 * reads of those go through the field at run time. Every value shares the top half 0x7f06, and no
 * two fields here hold the same value.
 */
package com.quaralia.ui;

/**
 * 颜色
 */
public final class R$color {
    /**
     * The private constructor stops any instance from being made, and together with the final
     * class it rules out subclasses. Every member is static, so nothing here needs an instance.
     */
    private R$color() {
    }

    /**
     * Each field with an initializer like this one is a constant variable, so javac copies the
     * number into every class that reads it. If a value here changes, readers compiled earlier
     * keep the old number until they are recompiled. For example, a reader built when
     * abc_tint_default was 0x7f06001d still holds 0x7f06001d afterwards.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060009;
    /**
     * Values rise together with the field names' character order:
     * abc_background_cache_hint_selector_material_dark is 0x7f060009, and each name after it adds
     * one, up to abc_tint_switch_track at 0x7f060021.
     */
    public static final int abc_background_cache_hint_selector_material_light = 0x7f06000a;
    public static final int abc_btn_colored_borderless_text_material = 0x7f06000b;
    public static final int abc_btn_colored_text_material = 0x7f06000c;
    public static final int abc_color_highlight_material = 0x7f06000d;
    public static final int abc_decor_view_status_guard = 0x7f06000e;
    public static final int abc_decor_view_status_guard_light = 0x7f06000f;
    public static final int abc_hint_foreground_material_dark = 0x7f060010;
    public static final int abc_hint_foreground_material_light = 0x7f060011;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060012;
    public static final int abc_primary_text_disable_only_material_light = 0x7f060013;
    public static final int abc_primary_text_material_dark = 0x7f060014;
    public static final int abc_primary_text_material_light = 0x7f060015;
    public static final int abc_search_url_text = 0x7f060016;
    public static final int abc_search_url_text_normal = 0x7f060017;
    public static final int abc_search_url_text_pressed = 0x7f060018;
    public static final int abc_search_url_text_selected = 0x7f060019;
    public static final int abc_secondary_text_material_dark = 0x7f06001a;
    public static final int abc_secondary_text_material_light = 0x7f06001b;
    public static final int abc_tint_btn_checkable = 0x7f06001c;
    public static final int abc_tint_default = 0x7f06001d;
    public static final int abc_tint_edittext = 0x7f06001e;
    public static final int abc_tint_seek_thumb = 0x7f06001f;
    public static final int abc_tint_spinner = 0x7f060020;
    public static final int abc_tint_switch_track = 0x7f060021;
    /**
     * Neighbouring fields do not always hold neighbouring values. accent_material_light is
     * 0x7f060023, but the next field is 0x7f060026. Never work out an ID by adding an offset to
     * another field; always read the field itself.
     */
    public static final int accent_material_dark = 0x7f060022;
    public static final int accent_material_light = 0x7f060023;
    public static final int androidx_core_ripple_material_light = 0x7f060026;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f060027;

    public static final int background_floating_material_dark = 0x7f060032;
    public static final int background_floating_material_light = 0x7f060033;
    public static final int background_material_dark = 0x7f060034;
    public static final int background_material_light = 0x7f060035;
    /**
     * base_bg is 0x7f060036 and bg_light_blue is 0x7f060038, so a step of one between lines is not
     * a rule here either.
     */
    public static final int base_bg = 0x7f060036;
    public static final int bg_light_blue = 0x7f060038;
    public static final int black = 0x7f06003d;
    /**
     * black_001 has no initializer, so it is a blank final and not a constant expression. Java
     * requires exactly one assignment to it, and the static block gives it 0x7f06003f. It cannot
     * be used as a switch case label, an annotation value or part of another constant's
     * initializer. Reading it makes the JVM initialize this class first, which running the static
     * block requires.
     */
    public static final int black_001;
    /**
     * black_2e3033 is set in the static block to 0x7f060042. That puts it between black_001 at
     * 0x7f06003f and black_44 at 0x7f060046, so the two kinds of field follow one shared order of
     * values.
     */
    public static final int black_2e3033;
    public static final int black_44 = 0x7f060046;
    /**
     * black_60transparent gets 0x7f060047 in the static block, one above black_44 at 0x7f060046
     * and below black_transparent at 0x7f06004a.
     */
    public static final int black_60transparent;
    public static final int black_transparent = 0x7f06004a;
    /**
     * blue_00aaee and blue_01aaee are blank finals set to 0x7f06004b and 0x7f06004c. Their names
     * differ by one character, and so do their values, so a mix-up between them is easy to make
     * and hard to spot.
     */
    public static final int blue_00aaee;
    public static final int blue_01aaee;
    /**
     * blue_2e6be5 is a constant at 0x7f060052. blue_3362ff below it is a blank final at
     * 0x7f060053, and blue_408ff7 is a constant again at 0x7f060054. Constant and blank final
     * fields alternate within one run of values.
     */
    public static final int blue_2e6be5 = 0x7f060052;
    public static final int blue_3362ff;
    public static final int blue_408ff7 = 0x7f060054;
    /**
     * blue_42d6f9 and blue_78d2f6 are blank finals at 0x7f060055 and 0x7f060056, right after
     * blue_408ff7.
     */
    public static final int blue_42d6f9;
    public static final int blue_78d2f6;
    public static final int bright_foreground_disabled_material_dark = 0x7f060059;
    public static final int bright_foreground_disabled_material_light = 0x7f06005a;
    public static final int bright_foreground_inverse_material_dark = 0x7f06005b;
    public static final int bright_foreground_inverse_material_light = 0x7f06005c;
    public static final int bright_foreground_material_dark = 0x7f06005d;
    public static final int bright_foreground_material_light = 0x7f06005e;
    /**
     * These nine btn_ fields come in sets of three, disabled, normal and pressed, for each of bg,
     * border and text. Their values run from 0x7f06005f to 0x7f060067 with no break.
     */
    public static final int btn_filled_blue_bg_disabled = 0x7f06005f;
    public static final int btn_filled_blue_bg_normal = 0x7f060060;
    public static final int btn_filled_blue_bg_pressed = 0x7f060061;
    public static final int btn_ghost_blue_border_disabled = 0x7f060062;
    public static final int btn_ghost_blue_border_normal = 0x7f060063;
    public static final int btn_ghost_blue_border_pressed = 0x7f060064;
    public static final int btn_ghost_blue_text_disabled = 0x7f060065;
    public static final int btn_ghost_blue_text_normal = 0x7f060066;
    public static final int btn_ghost_blue_text_pressed = 0x7f060067;

    public static final int button_material_dark = 0x7f06006a;
    public static final int button_material_light = 0x7f06006b;

    /**
     * The cardview_ fields hold 0x7f060083 to 0x7f060086, and checkbox_themeable_attribute_color
     * follows at 0x7f060087.
     */
    public static final int cardview_dark_background = 0x7f060083;
    public static final int cardview_light_background = 0x7f060084;
    public static final int cardview_shadow_end_color = 0x7f060085;
    public static final int cardview_shadow_start_color = 0x7f060086;
    public static final int checkbox_themeable_attribute_color = 0x7f060087;

    /**
     * The 38 design_ fields run from 0x7f0600ae to 0x7f0600d3 with no break. The dark_default set
     * comes before the plain default set because "dark" sorts before "default".
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f0600ae;
    public static final int design_box_stroke_color = 0x7f0600af;
    public static final int design_dark_default_color_background = 0x7f0600b0;
    public static final int design_dark_default_color_error = 0x7f0600b1;
    public static final int design_dark_default_color_on_background = 0x7f0600b2;
    public static final int design_dark_default_color_on_error = 0x7f0600b3;
    public static final int design_dark_default_color_on_primary = 0x7f0600b4;
    public static final int design_dark_default_color_on_secondary = 0x7f0600b5;
    public static final int design_dark_default_color_on_surface = 0x7f0600b6;
    public static final int design_dark_default_color_primary = 0x7f0600b7;
    public static final int design_dark_default_color_primary_dark = 0x7f0600b8;
    public static final int design_dark_default_color_primary_variant = 0x7f0600b9;
    public static final int design_dark_default_color_secondary = 0x7f0600ba;
    public static final int design_dark_default_color_secondary_variant = 0x7f0600bb;
    public static final int design_dark_default_color_surface = 0x7f0600bc;
    public static final int design_default_color_background = 0x7f0600bd;
    public static final int design_default_color_error = 0x7f0600be;
    public static final int design_default_color_on_background = 0x7f0600bf;
    public static final int design_default_color_on_error = 0x7f0600c0;
    public static final int design_default_color_on_primary = 0x7f0600c1;
    public static final int design_default_color_on_secondary = 0x7f0600c2;
    public static final int design_default_color_on_surface = 0x7f0600c3;
    public static final int design_default_color_primary = 0x7f0600c4;
    public static final int design_default_color_primary_dark = 0x7f0600c5;
    public static final int design_default_color_primary_variant = 0x7f0600c6;
    public static final int design_default_color_secondary = 0x7f0600c7;
    public static final int design_default_color_secondary_variant = 0x7f0600c8;
    public static final int design_default_color_surface = 0x7f0600c9;
    public static final int design_error = 0x7f0600ca;
    public static final int design_fab_shadow_end_color = 0x7f0600cb;
    public static final int design_fab_shadow_mid_color = 0x7f0600cc;
    public static final int design_fab_shadow_start_color = 0x7f0600cd;
    public static final int design_fab_stroke_end_inner_color = 0x7f0600ce;
    public static final int design_fab_stroke_end_outer_color = 0x7f0600cf;
    public static final int design_fab_stroke_top_inner_color = 0x7f0600d0;
    public static final int design_fab_stroke_top_outer_color = 0x7f0600d1;
    public static final int design_icon_tint = 0x7f0600d2;
    public static final int design_snackbar_background_color = 0x7f0600d3;

    /**
     * The dim_foreground fields hold 0x7f0600d6 to 0x7f0600d9.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f0600d6;
    public static final int dim_foreground_disabled_material_light = 0x7f0600d7;
    public static final int dim_foreground_material_dark = 0x7f0600d8;
    public static final int dim_foreground_material_light = 0x7f0600d9;

    public static final int error_color_material_dark = 0x7f0600f1;
    public static final int error_color_material_light = 0x7f0600f2;

    public static final int foreground_material_dark = 0x7f06013b;
    public static final int foreground_material_light = 0x7f06013c;

    /**
     * green_46c690 is a blank final set to 0x7f060150, which is below grey_a5a5a5 at 0x7f060159.
     */
    public static final int green_46c690;

    public static final int grey_a5a5a5 = 0x7f060159;
    public static final int grey_b2b2b2 = 0x7f06015a;
    public static final int grey_dde1e7 = 0x7f06015b;
    public static final int grey_e0e3e7 = 0x7f06015c;
    public static final int grey_f6f6f6 = 0x7f06015d;
    public static final int grey_f9f9f9 = 0x7f06015e;
    public static final int highlighted_text_material_dark = 0x7f060161;
    public static final int highlighted_text_material_light = 0x7f060162;
    /**
     * The four keyboard_ fields hold 0x7f06016f to 0x7f060172, and lightgray_d3d3d3 follows at
     * 0x7f060173.
     */
    public static final int keyboard_back_212121 = 0x7f06016f;
    public static final int keyboard_key_back_474749 = 0x7f060170;
    public static final int keyboard_normal_1c69ac = 0x7f060171;
    public static final int keyboard_press_1296db = 0x7f060172;
    public static final int lightgray_d3d3d3 = 0x7f060173;
    public static final int lightred = 0x7f060175;
    public static final int line = 0x7f060176;
    /**
     * The material_ fields run from 0x7f06017e to 0x7f06019f with no break, ending with
     * material_timepicker_modebutton_tint.
     */
    public static final int material_blue_grey_800 = 0x7f06017e;
    public static final int material_blue_grey_900 = 0x7f06017f;
    public static final int material_blue_grey_950 = 0x7f060180;
    public static final int material_cursor_color = 0x7f060181;
    public static final int material_deep_teal_200 = 0x7f060182;
    public static final int material_deep_teal_500 = 0x7f060183;
    public static final int material_grey_100 = 0x7f060184;
    public static final int material_grey_300 = 0x7f060185;
    public static final int material_grey_50 = 0x7f060186;
    public static final int material_grey_600 = 0x7f060187;
    public static final int material_grey_800 = 0x7f060188;
    public static final int material_grey_850 = 0x7f060189;
    public static final int material_grey_900 = 0x7f06018a;
    public static final int material_on_background_disabled = 0x7f06018b;
    public static final int material_on_background_emphasis_high_type = 0x7f06018c;
    public static final int material_on_background_emphasis_medium = 0x7f06018d;
    public static final int material_on_primary_disabled = 0x7f06018e;
    public static final int material_on_primary_emphasis_high_type = 0x7f06018f;
    public static final int material_on_primary_emphasis_medium = 0x7f060190;
    public static final int material_on_surface_disabled = 0x7f060191;
    public static final int material_on_surface_emphasis_high_type = 0x7f060192;
    public static final int material_on_surface_emphasis_medium = 0x7f060193;
    public static final int material_on_surface_stroke = 0x7f060194;
    public static final int material_slider_active_tick_marks_color = 0x7f060195;
    public static final int material_slider_active_track_color = 0x7f060196;
    public static final int material_slider_halo_color = 0x7f060197;
    public static final int material_slider_inactive_tick_marks_color = 0x7f060198;
    public static final int material_slider_inactive_track_color = 0x7f060199;
    public static final int material_slider_thumb_color = 0x7f06019a;
    public static final int material_timepicker_button_background = 0x7f06019b;
    public static final int material_timepicker_button_stroke = 0x7f06019c;
    public static final int material_timepicker_clock_text_color = 0x7f06019d;
    public static final int material_timepicker_clockface = 0x7f06019e;
    public static final int material_timepicker_modebutton_tint = 0x7f06019f;

    /**
     * message_tag_blue_text is 0x7f0601a1, which is between the material_ run and the mtrl_ run.
     */
    public static final int message_tag_blue_text = 0x7f0601a1;

    /**
     * The 51 mtrl_ fields run from 0x7f0601a8 to 0x7f0601da with no break.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0601a8;
    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0601a9;
    public static final int mtrl_bottom_nav_item_tint = 0x7f0601aa;
    public static final int mtrl_bottom_nav_ripple_color = 0x7f0601ab;
    public static final int mtrl_btn_bg_color_selector = 0x7f0601ac;
    public static final int mtrl_btn_ripple_color = 0x7f0601ad;
    public static final int mtrl_btn_stroke_color_selector = 0x7f0601ae;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0601af;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0601b0;
    public static final int mtrl_btn_text_color_disabled = 0x7f0601b1;
    public static final int mtrl_btn_text_color_selector = 0x7f0601b2;
    public static final int mtrl_btn_transparent_bg_color = 0x7f0601b3;
    public static final int mtrl_calendar_item_stroke_color = 0x7f0601b4;
    public static final int mtrl_calendar_selected_range = 0x7f0601b5;
    public static final int mtrl_card_view_foreground = 0x7f0601b6;
    public static final int mtrl_card_view_ripple = 0x7f0601b7;
    public static final int mtrl_chip_background_color = 0x7f0601b8;
    public static final int mtrl_chip_close_icon_tint = 0x7f0601b9;
    public static final int mtrl_chip_surface_color = 0x7f0601ba;
    public static final int mtrl_chip_text_color = 0x7f0601bb;
    public static final int mtrl_choice_chip_background_color = 0x7f0601bc;
    public static final int mtrl_choice_chip_ripple_color = 0x7f0601bd;
    public static final int mtrl_choice_chip_text_color = 0x7f0601be;
    public static final int mtrl_error = 0x7f0601bf;
    public static final int mtrl_fab_bg_color_selector = 0x7f0601c0;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f0601c1;
    public static final int mtrl_fab_ripple_color = 0x7f0601c2;
    public static final int mtrl_filled_background_color = 0x7f0601c3;
    public static final int mtrl_filled_icon_tint = 0x7f0601c4;
    public static final int mtrl_filled_stroke_color = 0x7f0601c5;
    public static final int mtrl_indicator_text_color = 0x7f0601c6;
    public static final int mtrl_navigation_item_background_color = 0x7f0601c7;
    public static final int mtrl_navigation_item_icon_tint = 0x7f0601c8;
    public static final int mtrl_navigation_item_text_color = 0x7f0601c9;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0601ca;
    public static final int mtrl_on_surface_ripple_color = 0x7f0601cb;
    public static final int mtrl_outlined_icon_tint = 0x7f0601cc;
    public static final int mtrl_outlined_stroke_color = 0x7f0601cd;
    public static final int mtrl_popupmenu_overlay_color = 0x7f0601ce;
    public static final int mtrl_scrim_color = 0x7f0601cf;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f0601d0;
    public static final int mtrl_tabs_icon_color_selector = 0x7f0601d1;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0601d2;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0601d3;
    public static final int mtrl_tabs_ripple_color = 0x7f0601d4;
    public static final int mtrl_text_btn_text_color_selector = 0x7f0601d5;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0601d6;
    public static final int mtrl_textinput_disabled_color = 0x7f0601d7;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0601d8;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0601d9;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0601da;

    /**
     * nbbar_bg and nbbar_bg_blue are 0x7f0601db and 0x7f0601dc, straight after
     * mtrl_textinput_hovered_box_stroke_color.
     */
    public static final int nbbar_bg = 0x7f0601db;
    public static final int nbbar_bg_blue = 0x7f0601dc;
    public static final int notification_action_color_filter = 0x7f0601dd;
    public static final int notification_icon_bg_color = 0x7f0601de;
    public static final int notification_material_background_media_default_color = 0x7f0601df;

    /**
     * pb_bg and pb_progress are 0x7f0601e5 and 0x7f0601e6.
     */
    public static final int pb_bg = 0x7f0601e5;
    public static final int pb_progress = 0x7f0601e6;
    public static final int primary_dark_material_dark = 0x7f0601e9;
    public static final int primary_dark_material_light = 0x7f0601ea;
    public static final int primary_material_dark = 0x7f0601eb;
    public static final int primary_material_light = 0x7f0601ec;
    public static final int primary_text_default_material_dark = 0x7f0601ed;
    public static final int primary_text_default_material_light = 0x7f0601ee;
    public static final int primary_text_disabled_material_dark = 0x7f0601ef;
    public static final int primary_text_disabled_material_light = 0x7f0601f0;
    /**
     * purple_c141ff is a blank final set to 0x7f060204, one below qmui_btn_blue_bg.
     */
    public static final int purple_c141ff;

    /**
     * The 47 qmui_ fields run from 0x7f060205 to 0x7f060233 with no break. The numbered entries
     * such as 10_pure_black and 10_white sort by their text, so 50_blue comes before
     * 50_pure_black.
     */
    public static final int qmui_btn_blue_bg = 0x7f060205;
    public static final int qmui_btn_blue_border = 0x7f060206;
    public static final int qmui_btn_blue_text = 0x7f060207;
    public static final int qmui_common_list_item_text_color = 0x7f060208;
    public static final int qmui_config_color_10_pure_black = 0x7f060209;
    public static final int qmui_config_color_10_white = 0x7f06020a;
    public static final int qmui_config_color_15_pure_black = 0x7f06020b;
    public static final int qmui_config_color_15_white = 0x7f06020c;
    public static final int qmui_config_color_25_pure_black = 0x7f06020d;
    public static final int qmui_config_color_25_white = 0x7f06020e;
    public static final int qmui_config_color_50_blue = 0x7f06020f;
    public static final int qmui_config_color_50_pure_black = 0x7f060210;
    public static final int qmui_config_color_50_white = 0x7f060211;
    public static final int qmui_config_color_60_pure_black = 0x7f060212;
    public static final int qmui_config_color_75_pure_black = 0x7f060213;
    public static final int qmui_config_color_75_white = 0x7f060214;
    public static final int qmui_config_color_background = 0x7f060215;
    public static final int qmui_config_color_background_pressed = 0x7f060216;
    public static final int qmui_config_color_black = 0x7f060217;
    public static final int qmui_config_color_blue = 0x7f060218;
    public static final int qmui_config_color_gray_1 = 0x7f060219;
    public static final int qmui_config_color_gray_2 = 0x7f06021a;
    public static final int qmui_config_color_gray_3 = 0x7f06021b;
    public static final int qmui_config_color_gray_4 = 0x7f06021c;
    public static final int qmui_config_color_gray_5 = 0x7f06021d;
    public static final int qmui_config_color_gray_6 = 0x7f06021e;
    public static final int qmui_config_color_gray_7 = 0x7f06021f;
    public static final int qmui_config_color_gray_8 = 0x7f060220;
    public static final int qmui_config_color_gray_9 = 0x7f060221;
    public static final int qmui_config_color_link = 0x7f060222;
    public static final int qmui_config_color_pressed = 0x7f060223;
    public static final int qmui_config_color_pure_black = 0x7f060224;
    public static final int qmui_config_color_red = 0x7f060225;
    public static final int qmui_config_color_separator = 0x7f060226;
    public static final int qmui_config_color_separator_darken = 0x7f060227;
    public static final int qmui_config_color_transparent = 0x7f060228;
    public static final int qmui_config_color_white = 0x7f060229;
    public static final int qmui_drawable_color_list_pressed = 0x7f06022a;
    public static final int qmui_drawable_color_list_separator = 0x7f06022b;
    public static final int qmui_group_list_section_header_text_color = 0x7f06022c;
    public static final int qmui_s_link_color = 0x7f06022d;
    public static final int qmui_s_list_item_text_color = 0x7f06022e;
    public static final int qmui_s_switch_text_color = 0x7f06022f;
    public static final int qmui_s_transparent = 0x7f060230;
    /**
     * qmui_tab_segment_bottom_line_color and qmui_tab_segment_text_color are 0x7f060231 and
     * 0x7f060232, and qmui_topbar_text_color closes the run at 0x7f060233.
     */
    public static final int qmui_tab_segment_bottom_line_color = 0x7f060231;
    public static final int qmui_tab_segment_text_color = 0x7f060232;
    public static final int qmui_topbar_text_color = 0x7f060233;

    /**
     * radiobutton_themeable_attribute_color is 0x7f060234 and red is 0x7f060236.
     */
    public static final int radiobutton_themeable_attribute_color = 0x7f060234;
    public static final int red = 0x7f060236;
    /**
     * red_fe4645 is a blank final set to 0x7f06023b, just below red_im_error at 0x7f06023c.
     */
    public static final int red_fe4645;
    public static final int red_im_error = 0x7f06023c;
    /**
     * red_warning is a blank final set to 0x7f06023f, below ripple_material_dark at 0x7f060244.
     */
    public static final int red_warning;
    public static final int ripple_material_dark = 0x7f060244;
    public static final int ripple_material_light = 0x7f060245;

    /**
     * scan_progress is 0x7f060246.
     */
    public static final int scan_progress = 0x7f060246;
    /**
     * search_record_item_textcolor is a blank final set to 0x7f060250, one below
     * secondary_text_default_material_dark.
     */
    public static final int search_record_item_textcolor;
    public static final int secondary_text_default_material_dark = 0x7f060251;
    public static final int secondary_text_default_material_light = 0x7f060252;
    public static final int secondary_text_disabled_material_dark = 0x7f060253;
    public static final int secondary_text_disabled_material_light = 0x7f060254;

    /**
     * The six switch_thumb_ fields hold 0x7f06026e to 0x7f060273.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f06026e;
    public static final int switch_thumb_disabled_material_light = 0x7f06026f;
    public static final int switch_thumb_material_dark = 0x7f060270;
    public static final int switch_thumb_material_light = 0x7f060271;
    public static final int switch_thumb_normal_material_dark = 0x7f060272;
    public static final int switch_thumb_normal_material_light = 0x7f060273;
    /**
     * The two test_mtrl_calendar_day fields are 0x7f060274 and 0x7f060275.
     */
    public static final int test_mtrl_calendar_day = 0x7f060274;
    public static final int test_mtrl_calendar_day_selected = 0x7f060275;
    public static final int text_black = 0x7f060277;
    /**
     * text_blue is a blank final set to 0x7f060278, between text_black at 0x7f060277 and text_grey
     * at 0x7f060279.
     */
    public static final int text_blue;
    public static final int text_grey = 0x7f060279;
    public static final int text_lightgrey = 0x7f06027a;
    public static final int tooltip_background_dark = 0x7f06027d;
    public static final int tooltip_background_light = 0x7f06027e;
    /**
     * touch_bg_grey and touch_bg_lucency are 0x7f060281 and 0x7f060282.
     */
    public static final int touch_bg_grey = 0x7f060281;
    public static final int touch_bg_lucency = 0x7f060282;
    /**
     * transparent is a blank final set to 0x7f060283. It is a different ID from
     * qmui_config_color_transparent and qmui_s_transparent, so choosing one over another changes
     * which entry is looked up.
     */
    public static final int transparent;

    /**
     * water_text is 0x7f060287.
     */
    public static final int water_text = 0x7f060287;

    /**
     * white and white_99 are 0x7f0602a2 and 0x7f0602a3.
     */
    public static final int white = 0x7f0602a2;
    public static final int white_99 = 0x7f0602a3;
    /**
     * white_feffff is a blank final set to 0x7f0602a6, next to the other white fields.
     */
    public static final int white_feffff;

    /**
     * yellow_fdcc53 is a blank final set to 0x7f0602a7, the highest value in this class.
     */
    public static final int yellow_fdcc53;

    /* 以下是选择相关 */

    public static final int __picker_black_40 = 0x7f060000;                  // 黑色40%
    /**
     * These picker fields come last in the source but hold the lowest values here, 0x7f060000 to
     * 0x7f060008. abc_background_cache_hint_selector_material_dark at 0x7f060009 carries on
     * directly from them.
     */
    public static final int __picker_common_primary = 0x7f060001;            // 主色
    public static final int __picker_item_photo_border_n = 0x7f060002;       // 选项边框
    public static final int __picker_item_photo_border_selected = 0x7f060003;// 选项选中边框
    /**
     * __picker_pager_bg is 0x7f060004.
     */
    public static final int __picker_pager_bg = 0x7f060004;
    public static final int __picker_selected_bg = 0x7f060005;               // 选中背景
    /**
     * The three __picker_text_ values follow the names' character order, not their numeric suffix.
     * "120" sorts before "40", and "40" sorts before "80". So __picker_text_120 is 0x7f060006,
     * below __picker_text_40 at 0x7f060007 and __picker_text_80 at 0x7f060008.
     */
    public static final int __picker_text_40 = 0x7f060007;
    public static final int __picker_text_80 = 0x7f060008;
    /**
     * __picker_text_120 is declared after text_40 and text_80, yet it holds the smallest of the
     * three values. Don't assume declaration order gives value order.
     */
    public static final int __picker_text_120 = 0x7f060006;

    // 这些值在静态块中赋值，不作为编译期常量内联
    static {
        // This block runs once, when the JVM first initializes the class. Each blank final must be
        // assigned exactly once, so removing a line or adding a second assignment to the same
        // field stops compilation. No assignment reads another field, so the order of these lines
        // doesn't matter.
        black_001 = 0x7f06003f;
        black_2e3033 = 0x7f060042;
        black_60transparent = 0x7f060047;
        blue_00aaee = 0x7f06004b;
        blue_01aaee = 0x7f06004c;
        blue_3362ff = 0x7f060053;
        blue_42d6f9 = 0x7f060055;
        blue_78d2f6 = 0x7f060056;
        // green_46c690 gets 0x7f060150 and purple_c141ff gets 0x7f060204. Both fall between
        // constant fields whose names sort on either side of them.
        green_46c690 = 0x7f060150;
        purple_c141ff = 0x7f060204;
        red_fe4645 = 0x7f06023b;
        red_warning = 0x7f06023f;
        // search_record_item_textcolor gets 0x7f060250 and text_blue gets 0x7f060278. Both sit one
        // step before or after constant neighbours with nearby names.
        search_record_item_textcolor = 0x7f060250;
        text_blue = 0x7f060278;
        // transparent, white_feffff and yellow_fdcc53 take the last three values assigned here.
        // yellow_fdcc53 is the largest value in the class.
        transparent = 0x7f060283;
        white_feffff = 0x7f0602a6;
        yellow_fdcc53 = 0x7f0602a7;
    }
}
