/*
 * Holds named int constants for the program's colors, one per field, grouped by name prefix and
 * listed in alphabetical order of name. Their values all share the upper half 0x7f06, are all
 * distinct, and rise strictly from 0x7f060000 at the first field to 0x7f0602a7 at the last,
 * following declaration order. Every field except nbbar_bg_blue has a constant initializer, so the
 * Java compiler copies its value into the code that reads it. nbbar_bg_blue is the one value
 * filled in by the static block when the class initializes. The class keeps no mutable state and
 * is used only through its static fields.
 */
package com.quaralia.core.structure;

/**
 * 颜色
 */
public final class R$color {
  /**
   * The __picker_ group comes first because an underscore sorts before the letters a through z,
   * and this group holds the lowest values, 0x7f060000 through 0x7f060008, with no gaps.
   */
  public static final int __picker_black_40 = 0x7f060000;
  public static final int __picker_common_primary = 0x7f060001;
  public static final int __picker_item_photo_border_n = 0x7f060002;
  public static final int __picker_item_photo_border_selected = 0x7f060003;
  public static final int __picker_pager_bg = 0x7f060004;
  public static final int __picker_selected_bg = 0x7f060005;
  /**
   * The numeric suffixes sort as text, not as numbers, so __picker_text_120 comes before _40 and
   * _80. Their values keep that text order (0x7f060006, 0x7f060007, 0x7f060008), so no value here
   * grows with the number in the name.
   */
  public static final int __picker_text_120 = 0x7f060006;
  public static final int __picker_text_40 = 0x7f060007;
  public static final int __picker_text_80 = 0x7f060008;
  /**
   * The abc_ group runs without gaps from 0x7f060009 to 0x7f060021. Many names come as _dark and
   * _light pairs whose values differ by exactly one, for example 0x7f060009 and 0x7f06000a. That
   * difference only comes from alphabetical order and should not be used to go from one member of
   * a pair to the other.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f060009;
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
  public static final int accent_material_dark = 0x7f060022;
  public static final int accent_material_light = 0x7f060023;
  /**
   * Values are not contiguous across the whole class. accent_material_light is 0x7f060023 and this
   * field is 0x7f060026, so adding one to a field's value does not give the next field. Look up
   * each color by its own field, never by arithmetic on another.
   */
  public static final int androidx_core_ripple_material_light = 0x7f060026;
  public static final int androidx_core_secondary_text_default_material_light = 0x7f060027;
  public static final int background_floating_material_dark = 0x7f060032;
  public static final int background_floating_material_light = 0x7f060033;
  public static final int background_material_dark = 0x7f060034;
  public static final int background_material_light = 0x7f060035;
  /**
   * These plain names carry no hex text, so nothing in the name hints at the value. base_bg is
   * 0x7f060036 and bg_light_blue is 0x7f060038.
   */
  public static final int base_bg = 0x7f060036;
  public static final int bg_light_blue = 0x7f060038;
  /**
   * The value stored is the id-like number shown, not the hex text some names carry. black_2e3033
   * holds 0x7f060042, and no part of it matches the digits in the name.
   */
  public static final int black = 0x7f06003d;
  public static final int black_001 = 0x7f06003f;
  public static final int black_2e3033 = 0x7f060042;
  public static final int black_44 = 0x7f060046;
  public static final int black_60transparent = 0x7f060047;
  public static final int black_transparent = 0x7f06004a;
  /**
   * Two fields whose names differ by one character still get separate values: blue_00aaee is
   * 0x7f06004b and blue_01aaee is 0x7f06004c. Swapping one for the other in calling code silently
   * selects a different entry.
   */
  public static final int blue_00aaee = 0x7f06004b;
  public static final int blue_01aaee = 0x7f06004c;
  public static final int blue_2e6be5 = 0x7f060052;
  public static final int blue_3362ff = 0x7f060053;
  public static final int blue_408ff7 = 0x7f060054;
  public static final int blue_42d6f9 = 0x7f060055;
  public static final int blue_78d2f6 = 0x7f060056;
  public static final int bright_foreground_disabled_material_dark = 0x7f060059;
  public static final int bright_foreground_disabled_material_light = 0x7f06005a;
  public static final int bright_foreground_inverse_material_dark = 0x7f06005b;
  public static final int bright_foreground_inverse_material_light = 0x7f06005c;
  public static final int bright_foreground_material_dark = 0x7f06005d;
  public static final int bright_foreground_material_light = 0x7f06005e;
  /**
   * 蓝色实心按钮背景
   */
  public static final int btn_filled_blue_bg_disabled = 0x7f06005f;
  /**
   * Together with the disabled field above, this gives one value per button state (disabled
   * 0x7f06005f, normal 0x7f060060, pressed 0x7f060061). A state lookup that keys on these must use
   * all three fields.
   */
  public static final int btn_filled_blue_bg_normal = 0x7f060060;
  public static final int btn_filled_blue_bg_pressed = 0x7f060061;
  /**
   * The ghost border and ghost text groups each follow the same disabled, normal, pressed order as
   * the filled group. Their values rise by one inside each group, from 0x7f060062 through
   * 0x7f060067.
   */
  public static final int btn_ghost_blue_border_disabled = 0x7f060062;
  public static final int btn_ghost_blue_border_normal = 0x7f060063;
  public static final int btn_ghost_blue_border_pressed = 0x7f060064;
  public static final int btn_ghost_blue_text_disabled = 0x7f060065;
  public static final int btn_ghost_blue_text_normal = 0x7f060066;
  public static final int btn_ghost_blue_text_pressed = 0x7f060067;
  public static final int button_material_dark = 0x7f06006a;
  public static final int button_material_light = 0x7f06006b;
  /**
   * The cardview_ fields run from 0x7f060083 to 0x7f060086. The shadow end field (0x7f060085)
   * sorts and numbers before the shadow start field (0x7f060086) because of alphabetical order,
   * not because of any drawing order.
   */
  public static final int cardview_dark_background = 0x7f060083;
  public static final int cardview_light_background = 0x7f060084;
  public static final int cardview_shadow_end_color = 0x7f060085;
  public static final int cardview_shadow_start_color = 0x7f060086;
  public static final int checkbox_themeable_attribute_color = 0x7f060087;
  /**
   * The design_dark_default_ fields (0x7f0600b0 to 0x7f0600bc) and the design_default_ fields
   * (0x7f0600bd to 0x7f0600c9) use the same set of suffixes. Each dark field sits exactly 13 below
   * the field with the same suffix, for example 0x7f0600b0 against 0x7f0600bd. That offset depends
   * only on how many fields each group happens to have.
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
   * The dim_ group follows the same _dark before _light order, with consecutive values 0x7f0600d6
   * through 0x7f0600d9.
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
   * Single color names carrying hex text, such as green_46c690 and the grey_ run, are ordered by
   * that text as letters. So grey_a5a5a5 (0x7f060159) comes before grey_f9f9f9 (0x7f06015e), and
   * their values follow that order.
   */
  public static final int green_46c690 = 0x7f060150;
  public static final int grey_a5a5a5 = 0x7f060159;
  public static final int grey_b2b2b2 = 0x7f06015a;
  public static final int grey_dde1e7 = 0x7f06015b;
  public static final int grey_e0e3e7 = 0x7f06015c;
  public static final int grey_f6f6f6 = 0x7f06015d;
  public static final int grey_f9f9f9 = 0x7f06015e;
  public static final int highlighted_text_material_dark = 0x7f060161;
  public static final int highlighted_text_material_light = 0x7f060162;
  /**
   * The keyboard_ names also end in hex text, yet their values (0x7f06016f through 0x7f060172)
   * come only from alphabetical order, not from those digits.
   */
  public static final int keyboard_back_212121 = 0x7f06016f;
  public static final int keyboard_key_back_474749 = 0x7f060170;
  public static final int keyboard_normal_1c69ac = 0x7f060171;
  public static final int keyboard_press_1296db = 0x7f060172;
  public static final int lightgray_d3d3d3 = 0x7f060173;
  public static final int lightred = 0x7f060175;
  public static final int line = 0x7f060176;
  /**
   * The material_ group covers 0x7f06017e through 0x7f06019f with no gaps. The numbers inside
   * names like material_grey_50 sort as text, so _50 falls after _300 and before _600.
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
   * The mtrl_ group spans 0x7f0601a8 to 0x7f0601da with no gaps. Many names end in _selector or
   * _tint, but every field here is the same plain int, and nothing in this class tells one kind
   * from another.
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
   * nbbar_bg is a constant (0x7f0601db) and is copied into its readers. nbbar_bg_blue below is the
   * only field in the class that is not.
   */
  public static final int nbbar_bg = 0x7f0601db;
  /**
   * A blank final cannot be read as a constant expression. So it cannot be used as a switch case
   * label or an annotation value, and each read goes through this class. That read triggers class
   * initialization, which runs the static block first. Its value 0x7f0601dc keeps the strict rise
   * between nbbar_bg (0x7f0601db) and notification_action_color_filter (0x7f0601dd).
   */
  public static final int nbbar_bg_blue;
  /**
   * The notification_ fields resume the compile-time constants at 0x7f0601dd and run to
   * 0x7f0601df.
   */
  public static final int notification_action_color_filter = 0x7f0601dd;
  public static final int notification_icon_bg_color = 0x7f0601de;
  public static final int notification_material_background_media_default_color = 0x7f0601df;
  /**
   * These two fields take 0x7f0601e5 and 0x7f0601e6, in alphabetical order of their suffixes.
   */
  public static final int pb_bg = 0x7f0601e5;
  public static final int pb_progress = 0x7f0601e6;
  /**
   * The primary_ group again pairs _dark before _light, with eight consecutive values from
   * 0x7f0601e9 to 0x7f0601f0.
   */
  public static final int primary_dark_material_dark = 0x7f0601e9;
  public static final int primary_dark_material_light = 0x7f0601ea;
  public static final int primary_material_dark = 0x7f0601eb;
  public static final int primary_material_light = 0x7f0601ec;
  public static final int primary_text_default_material_dark = 0x7f0601ed;
  public static final int primary_text_default_material_light = 0x7f0601ee;
  public static final int primary_text_disabled_material_dark = 0x7f0601ef;
  public static final int primary_text_disabled_material_light = 0x7f0601f0;
  public static final int purple_c141ff = 0x7f060204;
  /**
   * The qmui_ group is the largest single run, 0x7f060205 through 0x7f060233. Numbers inside the
   * config names sort as text, so _10 comes before _15, _25 and _50, and _50_blue comes before
   * _50_pure_black.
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
  /**
   * The gray_1 to gray_9 fields hold consecutive values, 0x7f060219 to 0x7f060221. This matches
   * their single-digit suffixes only because no suffix has two digits.
   */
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
  public static final int qmui_tab_segment_bottom_line_color = 0x7f060231;
  public static final int qmui_tab_segment_text_color = 0x7f060232;
  public static final int qmui_topbar_text_color = 0x7f060233;
  public static final int radiobutton_themeable_attribute_color = 0x7f060234;
  /**
   * The red fields are not consecutive: red is 0x7f060236 and red_fe4645 is 0x7f06023b. Code must
   * name each field rather than step from one value to the next.
   */
  public static final int red = 0x7f060236;
  public static final int red_fe4645 = 0x7f06023b;
  public static final int red_im_error = 0x7f06023c;
  public static final int red_warning = 0x7f06023f;
  public static final int ripple_material_dark = 0x7f060244;
  public static final int ripple_material_light = 0x7f060245;
  public static final int scan_progress = 0x7f060246;
  public static final int secondary_text_default_material_dark = 0x7f060251;
  public static final int secondary_text_default_material_light = 0x7f060252;
  public static final int secondary_text_disabled_material_dark = 0x7f060253;
  public static final int secondary_text_disabled_material_light = 0x7f060254;
  /**
   * The switch_thumb_ fields come in three _dark and _light pairs, with consecutive values
   * 0x7f06026e through 0x7f060273.
   */
  public static final int switch_thumb_disabled_material_dark = 0x7f06026e;
  public static final int switch_thumb_disabled_material_light = 0x7f06026f;
  public static final int switch_thumb_material_dark = 0x7f060270;
  public static final int switch_thumb_material_light = 0x7f060271;
  public static final int switch_thumb_normal_material_dark = 0x7f060272;
  public static final int switch_thumb_normal_material_light = 0x7f060273;
  /**
   * Fields prefixed test_ are ordinary public constants like every other field. Nothing in this
   * class keeps them out of non-test code.
   */
  public static final int test_mtrl_calendar_day = 0x7f060274;
  public static final int test_mtrl_calendar_day_selected = 0x7f060275;
  /**
   * The text_ fields take 0x7f060277 through 0x7f06027a. text_grey and text_lightgrey are separate
   * values one apart, so they are not interchangeable.
   */
  public static final int text_black = 0x7f060277;
  public static final int text_blue = 0x7f060278;
  public static final int text_grey = 0x7f060279;
  public static final int text_lightgrey = 0x7f06027a;
  public static final int tooltip_background_dark = 0x7f06027d;
  public static final int tooltip_background_light = 0x7f06027e;
  public static final int touch_bg_grey = 0x7f060281;
  public static final int touch_bg_lucency = 0x7f060282;
  /**
   * transparent is an ordinary id-like value (0x7f060283) like the others, not a zero or
   * alpha-free int. So it cannot be checked by comparing against 0.
   */
  public static final int transparent = 0x7f060283;
  public static final int water_text = 0x7f060287;
  /**
   * The value jumps from water_text at 0x7f060287 to white at 0x7f0602a2. This is another place
   * where a field's value cannot be reached by counting up from the one before it.
   */
  public static final int white = 0x7f0602a2;
  public static final int white_99 = 0x7f0602a3;
  public static final int white_feffff = 0x7f0602a6;
  /**
   * yellow_fdcc53 holds the highest value in the class, 0x7f0602a7. A new field added after it
   * alphabetically would need a value above this one to keep the rise in declaration order.
   */
  public static final int yellow_fdcc53 = 0x7f0602a7;

  // Assigned at class init, so callers read it at runtime instead of inlining it
  static {
    // This assignment is the only write to nbbar_bg_blue. The language requires a blank static
    // final to be assigned exactly once in a static initializer, so removing the line stops
    // compilation and adding a second write is also rejected. Reading any of the inlined constants
    // does not run this block; only reading this field or otherwise initializing the class does.
    nbbar_bg_blue = 0x7f0601dc;
  }

  /**
   * 不能创建对象
   */
  private R$color() {
  }
}
