/*
 * Holds a flat table of named int constants, one public static final field per name, with no
 * methods and no state that changes at run time. Every value is a distinct int, and the values
 * rise strictly as the names rise in ASCII string order, so declaration order and numeric order
 * are the same. Callers only read these fields: each is a compile-time constant, so the Java
 * compiler copies the number into any class that uses it, and reading one does not even initialize
 * this class. The numbers are not one unbroken run: names sharing a prefix sit in contiguous
 * blocks, with unused values between some blocks.
 */
package com.quaralia.ejs;

/**
 * Final, with only a private constructor, so it cannot be subclassed or instantiated; it acts only
 * as a namespace for the static fields below, which callers read as R$color.name.
 */
public final class R$color {
  /**
   * Lowest value in the table; every later field is larger. Because this is a compile-time
   * constant, classes compiled against it hold their own copy of 2131099648, so editing the number
   * here changes nothing in those classes until they are recompiled too.
   */
  public static final int __picker_black_40 = 2131099648;
  
  /**
   * As with every field here, the value is a constant expression, so it can appear in switch case
   * labels and annotation elements, not only in ordinary expressions.
   */
  public static final int __picker_common_primary = 2131099649;
  
  /**
   * Values increase strictly through the table, so no two fields share a number; a reverse search
   * from an int to a field name, such as a reflective scan of the declared fields, finds at most
   * one match.
   */
  public static final int __picker_item_photo_border_n = 2131099650;
  
  public static final int __picker_item_photo_border_selected = 2131099651;
  
  public static final int __picker_pager_bg = 2131099652;
  
  public static final int __picker_selected_bg = 2131099653;
  
  /**
   * Names sort as text, not by the numbers in them: _120 comes before _40 and _80 because the
   * character 1 precedes 4 and 8, so this field gets 2131099654, below 2131099655 and 2131099656.
   */
  public static final int __picker_text_120 = 2131099654;
  
  public static final int __picker_text_40 = 2131099655;
  
  public static final int __picker_text_80 = 2131099656;
  
  /**
   * The underscore-led names above take the smallest values because the underscore, code 95, sorts
   * before every lowercase letter. The block starting here follows on with no gap, 25 fields from
   * 2131099657 through 2131099681.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131099657;
  
  public static final int abc_background_cache_hint_selector_material_light = 2131099658;
  
  public static final int abc_btn_colored_borderless_text_material = 2131099659;
  
  public static final int abc_btn_colored_text_material = 2131099660;
  
  public static final int abc_color_highlight_material = 2131099661;
  
  public static final int abc_decor_view_status_guard = 2131099662;
  
  public static final int abc_decor_view_status_guard_light = 2131099663;
  
  public static final int abc_hint_foreground_material_dark = 2131099664;
  
  public static final int abc_hint_foreground_material_light = 2131099665;
  
  public static final int abc_primary_text_disable_only_material_dark = 2131099666;
  
  public static final int abc_primary_text_disable_only_material_light = 2131099667;
  
  public static final int abc_primary_text_material_dark = 2131099668;
  
  public static final int abc_primary_text_material_light = 2131099669;
  
  public static final int abc_search_url_text = 2131099670;
  
  public static final int abc_search_url_text_normal = 2131099671;
  
  public static final int abc_search_url_text_pressed = 2131099672;
  
  public static final int abc_search_url_text_selected = 2131099673;
  
  public static final int abc_secondary_text_material_dark = 2131099674;
  
  public static final int abc_secondary_text_material_light = 2131099675;
  
  public static final int abc_tint_btn_checkable = 2131099676;
  
  public static final int abc_tint_default = 2131099677;
  
  public static final int abc_tint_edittext = 2131099678;
  
  public static final int abc_tint_seek_thumb = 2131099679;
  
  public static final int abc_tint_spinner = 2131099680;
  
  public static final int abc_tint_switch_track = 2131099681;
  
  public static final int accent_material_dark = 2131099682;
  
  public static final int accent_material_light = 2131099683;
  
  /**
   * The first gap in the sequence: accent_material_light is 2131099683 and this field is
   * 2131099686, so 2131099684 and 2131099685 belong to no field in this class. Code must name each
   * field it needs and never derive one value by adding an offset to another.
   */
  public static final int androidx_core_ripple_material_light = 2131099686;
  
  public static final int androidx_core_secondary_text_default_material_light = 2131099687;
  
  /**
   * Ten values go unused here: the field above is 2131099687 and this one is 2131099698, so
   * 2131099688 through 2131099697 are skipped.
   */
  public static final int background_floating_material_dark = 2131099698;
  
  public static final int background_floating_material_light = 2131099699;
  
  public static final int background_material_dark = 2131099700;
  
  public static final int background_material_light = 2131099701;
  
  public static final int base_bg = 2131099702;
  
  public static final int bg_light_blue = 2131099704;
  
  /**
   * The black entries sort by the characters after the shared stem, so plain black (2131099709)
   * comes first and black_transparent (2131099722) last; their values are spaced apart, at
   * 2131099709, 2131099711, 2131099714, 2131099718, 2131099719 and 2131099722, not consecutive.
   */
  public static final int black = 2131099709;
  
  public static final int black_001 = 2131099711;
  
  public static final int black_2e3033 = 2131099714;
  
  public static final int black_44 = 2131099718;
  
  public static final int black_60transparent = 2131099719;
  
  public static final int black_transparent = 2131099722;
  
  public static final int blue_00aaee = 2131099723;
  
  public static final int blue_01aaee = 2131099724;
  
  public static final int blue_2e6be5 = 2131099730;
  
  public static final int blue_3362ff = 2131099731;
  
  public static final int blue_408ff7 = 2131099732;
  
  public static final int blue_42d6f9 = 2131099733;
  
  public static final int blue_78d2f6 = 2131099734;
  
  public static final int bright_foreground_disabled_material_dark = 2131099737;
  
  public static final int bright_foreground_disabled_material_light = 2131099738;
  
  public static final int bright_foreground_inverse_material_dark = 2131099739;
  
  public static final int bright_foreground_inverse_material_light = 2131099740;
  
  public static final int bright_foreground_material_dark = 2131099741;
  
  public static final int bright_foreground_material_light = 2131099742;
  
  /**
   * Within each three-field group the suffixes disabled, normal and pressed fall in that
   * alphabetical order, so this group runs 2131099743, 2131099744, 2131099745 and the next two
   * groups continue the count.
   */
  public static final int btn_filled_blue_bg_disabled = 2131099743;
  
  public static final int btn_filled_blue_bg_normal = 2131099744;
  
  public static final int btn_filled_blue_bg_pressed = 2131099745;
  
  public static final int btn_ghost_blue_border_disabled = 2131099746;
  
  public static final int btn_ghost_blue_border_normal = 2131099747;
  
  public static final int btn_ghost_blue_border_pressed = 2131099748;
  
  public static final int btn_ghost_blue_text_disabled = 2131099749;
  
  public static final int btn_ghost_blue_text_normal = 2131099750;
  
  public static final int btn_ghost_blue_text_pressed = 2131099751;
  
  public static final int button_material_dark = 2131099754;
  
  public static final int button_material_light = 2131099755;
  
  /**
   * A gap of 23 unused values precedes this block: button_material_light is 2131099755 and this
   * field is 2131099779, skipping 2131099756 through 2131099778.
   */
  public static final int cardview_dark_background = 2131099779;
  
  public static final int cardview_light_background = 2131099780;
  
  public static final int cardview_shadow_end_color = 2131099781;
  
  public static final int cardview_shadow_start_color = 2131099782;
  
  public static final int checkbox_themeable_attribute_color = 2131099783;
  
  /**
   * The design_ block is contiguous, 38 fields taking 2131099822 through 2131099859 in name order;
   * the 38 values between 2131099783 and 2131099822 are skipped before it.
   */
  public static final int design_bottom_navigation_shadow_color = 2131099822;
  
  public static final int design_box_stroke_color = 2131099823;
  
  public static final int design_dark_default_color_background = 2131099824;
  
  public static final int design_dark_default_color_error = 2131099825;
  
  public static final int design_dark_default_color_on_background = 2131099826;
  
  public static final int design_dark_default_color_on_error = 2131099827;
  
  public static final int design_dark_default_color_on_primary = 2131099828;
  
  public static final int design_dark_default_color_on_secondary = 2131099829;
  
  public static final int design_dark_default_color_on_surface = 2131099830;
  
  public static final int design_dark_default_color_primary = 2131099831;
  
  public static final int design_dark_default_color_primary_dark = 2131099832;
  
  public static final int design_dark_default_color_primary_variant = 2131099833;
  
  public static final int design_dark_default_color_secondary = 2131099834;
  
  public static final int design_dark_default_color_secondary_variant = 2131099835;
  
  public static final int design_dark_default_color_surface = 2131099836;
  
  public static final int design_default_color_background = 2131099837;
  
  public static final int design_default_color_error = 2131099838;
  
  public static final int design_default_color_on_background = 2131099839;
  
  public static final int design_default_color_on_error = 2131099840;
  
  public static final int design_default_color_on_primary = 2131099841;
  
  public static final int design_default_color_on_secondary = 2131099842;
  
  public static final int design_default_color_on_surface = 2131099843;
  
  public static final int design_default_color_primary = 2131099844;
  
  public static final int design_default_color_primary_dark = 2131099845;
  
  public static final int design_default_color_primary_variant = 2131099846;
  
  public static final int design_default_color_secondary = 2131099847;
  
  public static final int design_default_color_secondary_variant = 2131099848;
  
  public static final int design_default_color_surface = 2131099849;
  
  public static final int design_error = 2131099850;
  
  public static final int design_fab_shadow_end_color = 2131099851;
  
  public static final int design_fab_shadow_mid_color = 2131099852;
  
  public static final int design_fab_shadow_start_color = 2131099853;
  
  public static final int design_fab_stroke_end_inner_color = 2131099854;
  
  public static final int design_fab_stroke_end_outer_color = 2131099855;
  
  public static final int design_fab_stroke_top_inner_color = 2131099856;
  
  public static final int design_fab_stroke_top_outer_color = 2131099857;
  
  public static final int design_icon_tint = 2131099858;
  
  public static final int design_snackbar_background_color = 2131099859;
  
  public static final int dim_foreground_disabled_material_dark = 2131099862;
  
  public static final int dim_foreground_disabled_material_light = 2131099863;
  
  public static final int dim_foreground_material_dark = 2131099864;
  
  public static final int dim_foreground_material_light = 2131099865;
  
  /**
   * This dracula_ block holds 23 consecutive values, 2131099866 through 2131099888. A later block
   * repeats its suffixes one for one but adds one extra entry, so matching suffixes in the two
   * blocks are not a fixed distance apart.
   */
  public static final int dracula_album_dropdown_count_text = 2131099866;
  
  public static final int dracula_album_dropdown_thumbnail_placeholder = 2131099867;
  
  public static final int dracula_album_dropdown_title_text = 2131099868;
  
  public static final int dracula_album_empty_view = 2131099869;
  
  public static final int dracula_album_popup_bg = 2131099870;
  
  public static final int dracula_bottom_toolbar_apply = 2131099871;
  
  public static final int dracula_bottom_toolbar_apply_text = 2131099872;
  
  public static final int dracula_bottom_toolbar_apply_text_disable = 2131099873;
  
  public static final int dracula_bottom_toolbar_bg = 2131099874;
  
  public static final int dracula_bottom_toolbar_preview = 2131099875;
  
  public static final int dracula_bottom_toolbar_preview_text = 2131099876;
  
  public static final int dracula_bottom_toolbar_preview_text_disable = 2131099877;
  
  public static final int dracula_capture = 2131099878;
  
  /**
   * The capital C in checkCircle does not move this name, because every neighbouring name already
   * differs at an earlier character; in ASCII, uppercase letters sort before lowercase if such a
   * letter ever decides a position.
   */
  public static final int dracula_item_checkCircle_backgroundColor = 2131099879;
  
  public static final int dracula_item_checkCircle_borderColor = 2131099880;
  
  public static final int dracula_item_placeholder = 2131099881;
  
  public static final int dracula_page_bg = 2131099882;
  
  public static final int dracula_preview_bottom_toolbar_apply = 2131099883;
  
  public static final int dracula_preview_bottom_toolbar_apply_text = 2131099884;
  
  public static final int dracula_preview_bottom_toolbar_apply_text_disable = 2131099885;
  
  public static final int dracula_preview_bottom_toolbar_back_text = 2131099886;
  
  public static final int dracula_primary = 2131099887;
  
  public static final int dracula_primary_dark = 2131099888;
  
  public static final int error_color_material_dark = 2131099889;
  
  public static final int error_color_material_light = 2131099890;
  
  /**
   * A long gap opens here: error_color_material_light is 2131099890 and this field is 2131099963,
   * leaving the 72 values 2131099891 through 2131099962 unused.
   */
  public static final int foreground_material_dark = 2131099963;
  
  public static final int foreground_material_light = 2131099964;
  
  /**
   * Another gap of 19: foreground_material_light is 2131099964 and this field is 2131099984.
   */
  public static final int green_46c690 = 2131099984;
  
  public static final int grey_a5a5a5 = 2131099993;
  
  public static final int grey_b2b2b2 = 2131099994;
  
  public static final int grey_dde1e7 = 2131099995;
  
  public static final int grey_e0e3e7 = 2131099996;
  
  public static final int grey_f6f6f6 = 2131099997;
  
  public static final int grey_f9f9f9 = 2131099998;
  
  public static final int highlighted_text_material_dark = 2131100001;
  
  public static final int highlighted_text_material_light = 2131100002;
  
  /**
   * The field above is 2131100002, so the 12 values 2131100003 through 2131100014 are skipped
   * before this one.
   */
  public static final int keyboard_back_212121 = 2131100015;
  
  public static final int keyboard_key_back_474749 = 2131100016;
  
  public static final int keyboard_normal_1c69ac = 2131100017;
  
  public static final int keyboard_press_1296db = 2131100018;
  
  public static final int lightgray_d3d3d3 = 2131100019;
  
  /**
   * lightgray comes before lightred because g precedes r, and lightred before line because the
   * third letters compare g before n, giving 2131100019, 2131100021 and 2131100022.
   */
  public static final int lightred = 2131100021;
  
  public static final int line = 2131100022;
  
  /**
   * The material_ block is contiguous, 34 fields from 2131100030 through 2131100063.
   */
  public static final int material_blue_grey_800 = 2131100030;
  
  public static final int material_blue_grey_900 = 2131100031;
  
  public static final int material_blue_grey_950 = 2131100032;
  
  public static final int material_cursor_color = 2131100033;
  
  public static final int material_deep_teal_200 = 2131100034;
  
  public static final int material_deep_teal_500 = 2131100035;
  
  public static final int material_grey_100 = 2131100036;
  
  public static final int material_grey_300 = 2131100037;
  
  /**
   * Text order puts 50 after 300 and before 600, so this field, 2131100038, sits between
   * material_grey_300 (2131100037) and material_grey_600 (2131100039); the size of the number in
   * the name does not decide placement.
   */
  public static final int material_grey_50 = 2131100038;
  
  public static final int material_grey_600 = 2131100039;
  
  public static final int material_grey_800 = 2131100040;
  
  public static final int material_grey_850 = 2131100041;
  
  public static final int material_grey_900 = 2131100042;
  
  public static final int material_on_background_disabled = 2131100043;
  
  public static final int material_on_background_emphasis_high_type = 2131100044;
  
  public static final int material_on_background_emphasis_medium = 2131100045;
  
  public static final int material_on_primary_disabled = 2131100046;
  
  public static final int material_on_primary_emphasis_high_type = 2131100047;
  
  public static final int material_on_primary_emphasis_medium = 2131100048;
  
  public static final int material_on_surface_disabled = 2131100049;
  
  public static final int material_on_surface_emphasis_high_type = 2131100050;
  
  public static final int material_on_surface_emphasis_medium = 2131100051;
  
  public static final int material_on_surface_stroke = 2131100052;
  
  public static final int material_slider_active_tick_marks_color = 2131100053;
  
  public static final int material_slider_active_track_color = 2131100054;
  
  public static final int material_slider_halo_color = 2131100055;
  
  public static final int material_slider_inactive_tick_marks_color = 2131100056;
  
  public static final int material_slider_inactive_track_color = 2131100057;
  
  public static final int material_slider_thumb_color = 2131100058;
  
  public static final int material_timepicker_button_background = 2131100059;
  
  public static final int material_timepicker_button_stroke = 2131100060;
  
  public static final int material_timepicker_clock_text_color = 2131100061;
  
  public static final int material_timepicker_clockface = 2131100062;
  
  public static final int material_timepicker_modebutton_tint = 2131100063;
  
  /**
   * Skips one value: the last material_ field is 2131100063 and this one is 2131100065.
   */
  public static final int message_tag_blue_text = 2131100065;
  
  /**
   * The mtrl_ block is contiguous, 51 fields from 2131100072 through 2131100122; the next field,
   * nbbar_bg, takes 2131100123 with no gap.
   */
  public static final int mtrl_bottom_nav_colored_item_tint = 2131100072;
  
  public static final int mtrl_bottom_nav_colored_ripple_color = 2131100073;
  
  public static final int mtrl_bottom_nav_item_tint = 2131100074;
  
  public static final int mtrl_bottom_nav_ripple_color = 2131100075;
  
  public static final int mtrl_btn_bg_color_selector = 2131100076;
  
  public static final int mtrl_btn_ripple_color = 2131100077;
  
  public static final int mtrl_btn_stroke_color_selector = 2131100078;
  
  public static final int mtrl_btn_text_btn_bg_color_selector = 2131100079;
  
  public static final int mtrl_btn_text_btn_ripple_color = 2131100080;
  
  public static final int mtrl_btn_text_color_disabled = 2131100081;
  
  public static final int mtrl_btn_text_color_selector = 2131100082;
  
  public static final int mtrl_btn_transparent_bg_color = 2131100083;
  
  public static final int mtrl_calendar_item_stroke_color = 2131100084;
  
  public static final int mtrl_calendar_selected_range = 2131100085;
  
  public static final int mtrl_card_view_foreground = 2131100086;
  
  public static final int mtrl_card_view_ripple = 2131100087;
  
  public static final int mtrl_chip_background_color = 2131100088;
  
  public static final int mtrl_chip_close_icon_tint = 2131100089;
  
  public static final int mtrl_chip_surface_color = 2131100090;
  
  public static final int mtrl_chip_text_color = 2131100091;
  
  public static final int mtrl_choice_chip_background_color = 2131100092;
  
  public static final int mtrl_choice_chip_ripple_color = 2131100093;
  
  public static final int mtrl_choice_chip_text_color = 2131100094;
  
  public static final int mtrl_error = 2131100095;
  
  public static final int mtrl_fab_bg_color_selector = 2131100096;
  
  public static final int mtrl_fab_icon_text_color_selector = 2131100097;
  
  public static final int mtrl_fab_ripple_color = 2131100098;
  
  public static final int mtrl_filled_background_color = 2131100099;
  
  public static final int mtrl_filled_icon_tint = 2131100100;
  
  public static final int mtrl_filled_stroke_color = 2131100101;
  
  public static final int mtrl_indicator_text_color = 2131100102;
  
  public static final int mtrl_navigation_item_background_color = 2131100103;
  
  public static final int mtrl_navigation_item_icon_tint = 2131100104;
  
  public static final int mtrl_navigation_item_text_color = 2131100105;
  
  public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100106;
  
  public static final int mtrl_on_surface_ripple_color = 2131100107;
  
  public static final int mtrl_outlined_icon_tint = 2131100108;
  
  public static final int mtrl_outlined_stroke_color = 2131100109;
  
  public static final int mtrl_popupmenu_overlay_color = 2131100110;
  
  public static final int mtrl_scrim_color = 2131100111;
  
  public static final int mtrl_tabs_colored_ripple_color = 2131100112;
  
  public static final int mtrl_tabs_icon_color_selector = 2131100113;
  
  public static final int mtrl_tabs_icon_color_selector_colored = 2131100114;
  
  public static final int mtrl_tabs_legacy_text_color_selector = 2131100115;
  
  public static final int mtrl_tabs_ripple_color = 2131100116;
  
  public static final int mtrl_text_btn_text_color_selector = 2131100117;
  
  public static final int mtrl_textinput_default_box_stroke_color = 2131100118;
  
  public static final int mtrl_textinput_disabled_color = 2131100119;
  
  public static final int mtrl_textinput_filled_box_default_background_color = 2131100120;
  
  public static final int mtrl_textinput_focused_box_stroke_color = 2131100121;
  
  public static final int mtrl_textinput_hovered_box_stroke_color = 2131100122;
  
  public static final int nbbar_bg = 2131100123;
  
  public static final int nbbar_bg_blue = 2131100124;
  
  public static final int notification_action_color_filter = 2131100125;
  
  public static final int notification_icon_bg_color = 2131100126;
  
  public static final int notification_material_background_media_default_color = 2131100127;
  
  public static final int pb_bg = 2131100133;
  
  public static final int pb_progress = 2131100134;
  
  public static final int preview_bottom_size = 2131100135;
  
  public static final int preview_bottom_toolbar_bg = 2131100136;
  
  public static final int primary_dark_material_dark = 2131100137;
  
  public static final int primary_dark_material_light = 2131100138;
  
  public static final int primary_material_dark = 2131100139;
  
  public static final int primary_material_light = 2131100140;
  
  public static final int primary_text_default_material_dark = 2131100141;
  
  public static final int primary_text_default_material_light = 2131100142;
  
  public static final int primary_text_disabled_material_dark = 2131100143;
  
  /**
   * purple_c141ff, the next field, jumps from this field's 2131100144 to 2131100164, leaving 19
   * values unused.
   */
  public static final int primary_text_disabled_material_light = 2131100144;
  
  public static final int purple_c141ff = 2131100164;
  
  /**
   * This block is contiguous, 47 fields from 2131100165 through 2131100211.
   */
  public static final int qmui_btn_blue_bg = 2131100165;
  
  public static final int qmui_btn_blue_border = 2131100166;
  
  public static final int qmui_btn_blue_text = 2131100167;
  
  public static final int qmui_common_list_item_text_color = 2131100168;
  
  /**
   * The digits after config_color_ sort as text, 10, 15, 25, 50, 60, 75, and within one number
   * pure_black precedes white; so 10_pure_black is 2131100169 and 10_white is 2131100170, while
   * 50_blue at 2131100175 comes before 50_pure_black at 2131100176.
   */
  public static final int qmui_config_color_10_pure_black = 2131100169;
  
  public static final int qmui_config_color_10_white = 2131100170;
  
  public static final int qmui_config_color_15_pure_black = 2131100171;
  
  public static final int qmui_config_color_15_white = 2131100172;
  
  public static final int qmui_config_color_25_pure_black = 2131100173;
  
  public static final int qmui_config_color_25_white = 2131100174;
  
  public static final int qmui_config_color_50_blue = 2131100175;
  
  public static final int qmui_config_color_50_pure_black = 2131100176;
  
  public static final int qmui_config_color_50_white = 2131100177;
  
  public static final int qmui_config_color_60_pure_black = 2131100178;
  
  public static final int qmui_config_color_75_pure_black = 2131100179;
  
  public static final int qmui_config_color_75_white = 2131100180;
  
  public static final int qmui_config_color_background = 2131100181;
  
  public static final int qmui_config_color_background_pressed = 2131100182;
  
  public static final int qmui_config_color_black = 2131100183;
  
  public static final int qmui_config_color_blue = 2131100184;
  
  /**
   * The gray entries run from 1 to 9 with single digits, so text order and numeric order agree
   * here: gray_1 is 2131100185 and gray_9 is 2131100193.
   */
  public static final int qmui_config_color_gray_1 = 2131100185;
  
  public static final int qmui_config_color_gray_2 = 2131100186;
  
  public static final int qmui_config_color_gray_3 = 2131100187;
  
  public static final int qmui_config_color_gray_4 = 2131100188;
  
  public static final int qmui_config_color_gray_5 = 2131100189;
  
  public static final int qmui_config_color_gray_6 = 2131100190;
  
  public static final int qmui_config_color_gray_7 = 2131100191;
  
  public static final int qmui_config_color_gray_8 = 2131100192;
  
  public static final int qmui_config_color_gray_9 = 2131100193;
  
  public static final int qmui_config_color_link = 2131100194;
  
  public static final int qmui_config_color_pressed = 2131100195;
  
  public static final int qmui_config_color_pure_black = 2131100196;
  
  public static final int qmui_config_color_red = 2131100197;
  
  public static final int qmui_config_color_separator = 2131100198;
  
  public static final int qmui_config_color_separator_darken = 2131100199;
  
  public static final int qmui_config_color_transparent = 2131100200;
  
  public static final int qmui_config_color_white = 2131100201;
  
  public static final int qmui_drawable_color_list_pressed = 2131100202;
  
  public static final int qmui_drawable_color_list_separator = 2131100203;
  
  public static final int qmui_group_list_section_header_text_color = 2131100204;
  
  public static final int qmui_s_link_color = 2131100205;
  
  public static final int qmui_s_list_item_text_color = 2131100206;
  
  public static final int qmui_s_switch_text_color = 2131100207;
  
  public static final int qmui_s_transparent = 2131100208;
  
  public static final int qmui_tab_segment_bottom_line_color = 2131100209;
  
  public static final int qmui_tab_segment_text_color = 2131100210;
  
  public static final int qmui_topbar_text_color = 2131100211;
  
  public static final int radiobutton_themeable_attribute_color = 2131100212;
  
  public static final int red = 2131100214;
  
  public static final int red_fe4645 = 2131100219;
  
  public static final int red_im_error = 2131100220;
  
  public static final int red_warning = 2131100223;
  
  public static final int ripple_material_dark = 2131100228;
  
  public static final int ripple_material_light = 2131100229;
  
  /**
   * scan_progress (2131100230) precedes the scankit_ entries because the underscore after scan,
   * code 95, is lower than the letter k, code 107.
   */
  public static final int scan_progress = 2131100230;
  
  public static final int scankit_mask = 2131100231;
  
  public static final int scankit_viewfinder_corner = 2131100232;
  
  public static final int scankit_viewfinder_frame = 2131100233;
  
  public static final int scankit_viewfinder_lasers = 2131100234;
  
  public static final int scankit_viewfinder_mask = 2131100235;
  
  public static final int scankit_viewfinder_result_point_color = 2131100236;
  
  public static final int scankit_viewfinder_text_color = 2131100237;
  
  public static final int scankit_viewfinder_translant = 2131100238;
  
  /**
   * sd_overlay_color precedes search_record_item_textcolor because d comes before e, so they take
   * 2131100239 and 2131100240.
   */
  public static final int sd_overlay_color = 2131100239;
  
  public static final int search_record_item_textcolor = 2131100240;
  
  public static final int secondary_text_default_material_dark = 2131100241;
  
  public static final int secondary_text_default_material_light = 2131100242;
  
  public static final int secondary_text_disabled_material_dark = 2131100243;
  
  public static final int secondary_text_disabled_material_light = 2131100244;
  
  /**
   * The switch_ entries start at 2131100270, skipping the 25 values 2131100245 through 2131100269
   * after the last secondary_ field.
   */
  public static final int switch_thumb_disabled_material_dark = 2131100270;
  
  public static final int switch_thumb_disabled_material_light = 2131100271;
  
  public static final int switch_thumb_material_dark = 2131100272;
  
  public static final int switch_thumb_material_light = 2131100273;
  
  public static final int switch_thumb_normal_material_dark = 2131100274;
  
  public static final int switch_thumb_normal_material_light = 2131100275;
  
  public static final int test_mtrl_calendar_day = 2131100276;
  
  public static final int test_mtrl_calendar_day_selected = 2131100277;
  
  public static final int text_black = 2131100279;
  
  public static final int text_blue = 2131100280;
  
  public static final int text_grey = 2131100281;
  
  public static final int text_lightgrey = 2131100282;
  
  public static final int tooltip_background_dark = 2131100285;
  
  public static final int tooltip_background_light = 2131100286;
  
  public static final int touch_bg_grey = 2131100289;
  
  public static final int touch_bg_lucency = 2131100290;
  
  public static final int transparent = 2131100291;
  
  public static final int water_text = 2131100295;
  
  /**
   * The largest gap in the upper part of the table: water_text is 2131100295 and this field is
   * 2131100322, leaving the 26 values 2131100296 through 2131100321 unused.
   */
  public static final int white = 2131100322;
  
  public static final int white_99 = 2131100323;
  
  /**
   * Two values are skipped after white_99 (2131100323), so this field is 2131100326.
   */
  public static final int white_feffff = 2131100326;
  
  public static final int yellow_fdcc53 = 2131100327;
  
  /**
   * This final block is contiguous, 24 fields from 2131100328 through 2131100351, and uses the
   * same suffixes as the dracula_ block plus one extra entry.
   */
  public static final int zhihu_album_dropdown_count_text = 2131100328;
  
  public static final int zhihu_album_dropdown_thumbnail_placeholder = 2131100329;
  
  public static final int zhihu_album_dropdown_title_text = 2131100330;
  
  public static final int zhihu_album_empty_view = 2131100331;
  
  public static final int zhihu_album_popup_bg = 2131100332;
  
  public static final int zhihu_bottom_toolbar_apply = 2131100333;
  
  public static final int zhihu_bottom_toolbar_apply_text = 2131100334;
  
  public static final int zhihu_bottom_toolbar_apply_text_disable = 2131100335;
  
  public static final int zhihu_bottom_toolbar_bg = 2131100336;
  
  public static final int zhihu_bottom_toolbar_preview = 2131100337;
  
  public static final int zhihu_bottom_toolbar_preview_text = 2131100338;
  
  public static final int zhihu_bottom_toolbar_preview_text_disable = 2131100339;
  
  public static final int zhihu_capture = 2131100340;
  
  /**
   * This is the extra entry with no dracula_ counterpart, and it shifts the spacing between the
   * two blocks. Before it, matching suffixes sit 462 apart, for example album_dropdown_count_text
   * at 2131099866 and 2131100328; after it they sit 463 apart, for example
   * item_checkCircle_backgroundColor at 2131099879 and 2131100342.
   */
  public static final int zhihu_check_original_radio_disable = 2131100341;
  
  public static final int zhihu_item_checkCircle_backgroundColor = 2131100342;
  
  public static final int zhihu_item_checkCircle_borderColor = 2131100343;
  
  public static final int zhihu_item_placeholder = 2131100344;
  
  public static final int zhihu_page_bg = 2131100345;
  
  public static final int zhihu_preview_bottom_toolbar_apply = 2131100346;
  
  public static final int zhihu_preview_bottom_toolbar_apply_text = 2131100347;
  
  public static final int zhihu_preview_bottom_toolbar_apply_text_disable = 2131100348;
  
  public static final int zhihu_preview_bottom_toolbar_back_text = 2131100349;
  
  public static final int zhihu_primary = 2131100350;
  
  /**
   * Highest value in the table, 2131100351. The fields span 704 numbers from 2131099648, of which
   * the 383 fields here use 383, so 321 values in that range belong to no field.
   */
  public static final int zhihu_primary_dark = 2131100351;
  
  /**
   * Private and empty, so no instance can be created outside this class; every member is static
   * and needs no instance.
   */
  private R$color() {}
}
