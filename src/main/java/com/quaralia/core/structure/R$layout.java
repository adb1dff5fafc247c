/*
 * Maps each layout name below to a fixed int identifier through static final constants that other
 * code reads by name. The class holds no state and no behaviour beyond these values. Every field
 * is a static final int set from a literal, so Java treats each one as a compile-time constant and
 * copies the number into any class that uses it. A changed value therefore reaches those callers
 * only once they are recompiled too. No two constants here share a value, and the values rise
 * group by group in the order the entries appear, except at the start of the frm entries.
 */
package com.quaralia.core.structure;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * from other classes. Because the values are distinct compile-time constants, any of them can sit
 * together as case labels in one switch without a duplicate-label error.
 */
public final class R$layout {
  /**
   * The eight __picker entries run consecutively from 2131492864 to 2131492871. The abc entries
   * carry on the same run without a gap up to 2131492899 at abc_tooltip, 36 values in all.
   */
  public static final int __picker_activity_photo_pager = 2131492864;
  public static final int __picker_activity_photo_picker = 2131492865;
  public static final int __picker_fragment_photo_picker = 2131492866;
  public static final int __picker_item_directory = 2131492867;
  public static final int __picker_item_photo = 2131492868;
  public static final int __picker_picker_fragment_image_pager = 2131492869;
  public static final int __picker_picker_item_pager = 2131492870;
  public static final int __picker_toolbar = 2131492871;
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
   * After abc_tooltip at 2131492899 the next value is 2131492950, so the 50 numbers from
   * 2131492900 to 2131492949 are unassigned in this class. From here the custom and design entries
   * run consecutively to 2131492966.
   */
  public static final int custom_dialog = 2131492950;
  public static final int customdialog = 2131492951;
  public static final int design_bottom_navigation_item = 2131492952;
  public static final int design_bottom_sheet_dialog = 2131492953;
  public static final int design_layout_snackbar = 2131492954;
  public static final int design_layout_snackbar_include = 2131492955;
  public static final int design_layout_tab_icon = 2131492956;
  public static final int design_layout_tab_text = 2131492957;
  public static final int design_menu_item_action_area = 2131492958;
  public static final int design_navigation_item = 2131492959;
  public static final int design_navigation_item_header = 2131492960;
  public static final int design_navigation_item_separator = 2131492961;
  public static final int design_navigation_item_subheader = 2131492962;
  public static final int design_navigation_menu = 2131492963;
  public static final int design_navigation_menu_item = 2131492964;
  public static final int design_text_input_end_icon = 2131492965;
  public static final int design_text_input_start_icon = 2131492966;
  /**
   * frm_base and frm_base_control (2131492995 and 2131492996) are listed ahead of frm_alert_dialog
   * (2131492990), so source order does not follow numeric order here. Anything that needs the frm
   * entries in sorted order has to sort by value rather than by declaration order.
   */
  public static final int frm_base = 2131492995;
  public static final int frm_base_control = 2131492996;
  /**
   * From frm_alert_dialog the frm values climb with gaps: 2131492990 to 2131492994 are
   * consecutive, and then 2131492997 follows. Skips such as 2131493009 to 2131493017 mean the frm
   * block is not one dense range from its lowest to its highest value.
   */
  public static final int frm_alert_dialog = 2131492990;
  public static final int frm_arc_popup_layout = 2131492991;
  public static final int frm_banner_adapter_simple_guide = 2131492992;
  public static final int frm_banner_adapter_simple_image = 2131492993;
  public static final int frm_banner_adapter_simple_text = 2131492994;
  public static final int frm_card_actions_widget_hori = 2131492997;
  public static final int frm_card_actions_widget_veri = 2131492998;
  public static final int frm_card_flat_view = 2131492999;
  public static final int frm_card_float_view = 2131493000;
  public static final int frm_card_grid_item = 2131493001;
  public static final int frm_cardview_v8 = 2131493002;
  public static final int frm_dialog = 2131493005;
  public static final int frm_midevik_nav_right_view = 2131493009;
  public static final int frm_image_dialog = 2131493017;
  public static final int frm_imagetext_dialog = 2131493018;
  public static final int frm_keyboard_containor_layout = 2131493019;
  public static final int frm_keyboard_preview_layout = 2131493020;
  public static final int frm_list_pop_adapter = 2131493022;
  public static final int frm_loading_dialog = 2131493023;
  public static final int frm_nb_style1 = 2131493030;
  public static final int frm_nb_style2 = 2131493031;
  public static final int frm_password_dialog = 2131493032;
  public static final int frm_popup_actionsheet_menu = 2131493034;
  public static final int frm_popup_singlechoicesheet_item = 2131493035;
  public static final int frm_popup_singlechoicesheet_menu = 2131493036;
  public static final int frm_preview_activity = 2131493037;
  public static final int frm_preview_item_pager = 2131493038;
  public static final int frm_progress_dialog = 2131493039;
  public static final int frm_progress_hud = 2131493040;
  public static final int frm_record_dialog = 2131493042;
  public static final int frm_refresh_header = 2131493043;
  public static final int frm_searchbar = 2131493046;
  public static final int frm_select_adapter = 2131493047;
  public static final int frm_simple_adapter = 2131493050;
  public static final int frm_status = 2131493051;
  public static final int frm_status_viewstub = 2131493052;
  public static final int frm_toolbar = 2131493054;
  /**
   * The material entries form an unbroken run of 14 values, 2131493080 through 2131493093. Each
   * entry's offset from material_chip_input_combo matches its position in the group:
   * material_time_chip gives 2131493089 minus 2131493080, which is 9, and it is the tenth entry.
   */
  public static final int material_chip_input_combo = 2131493080;
  public static final int material_clock_display = 2131493081;
  public static final int material_clock_display_divider = 2131493082;
  public static final int material_clock_period_toggle = 2131493083;
  public static final int material_clock_period_toggle_land = 2131493084;
  public static final int material_clockface_textview = 2131493085;
  public static final int material_clockface_view = 2131493086;
  public static final int material_radial_view_group = 2131493087;
  public static final int material_textinput_timepicker = 2131493088;
  public static final int material_time_chip = 2131493089;
  public static final int material_time_input = 2131493090;
  public static final int material_timepicker = 2131493091;
  public static final int material_timepicker_dialog = 2131493092;
  public static final int material_timepicker_textinput_display = 2131493093;
  /**
   * The mtrl entries run without gaps across 28 values, from 2131493097 here to 2131493124 at
   * mtrl_picker_text_input_date_range.
   */
  public static final int mtrl_alert_dialog = 2131493097;
  public static final int mtrl_alert_dialog_actions = 2131493098;
  public static final int mtrl_alert_dialog_title = 2131493099;
  public static final int mtrl_alert_select_dialog_item = 2131493100;
  public static final int mtrl_alert_select_dialog_multichoice = 2131493101;
  public static final int mtrl_alert_select_dialog_singlechoice = 2131493102;
  public static final int mtrl_calendar_day = 2131493103;
  public static final int mtrl_calendar_day_of_week = 2131493104;
  public static final int mtrl_calendar_days_of_week = 2131493105;
  public static final int mtrl_calendar_horizontal = 2131493106;
  public static final int mtrl_calendar_month = 2131493107;
  public static final int mtrl_calendar_month_labeled = 2131493108;
  public static final int mtrl_calendar_month_navigation = 2131493109;
  public static final int mtrl_calendar_months = 2131493110;
  public static final int mtrl_calendar_vertical = 2131493111;
  public static final int mtrl_calendar_year = 2131493112;
  public static final int mtrl_layout_snackbar = 2131493113;
  public static final int mtrl_layout_snackbar_include = 2131493114;
  public static final int mtrl_picker_actions = 2131493115;
  public static final int mtrl_picker_dialog = 2131493116;
  public static final int mtrl_picker_fullscreen = 2131493117;
  public static final int mtrl_picker_header_dialog = 2131493118;
  public static final int mtrl_picker_header_fullscreen = 2131493119;
  public static final int mtrl_picker_header_selection_text = 2131493120;
  public static final int mtrl_picker_header_title_text = 2131493121;
  public static final int mtrl_picker_header_toggle = 2131493122;
  public static final int mtrl_picker_text_input_date = 2131493123;
  public static final int mtrl_picker_text_input_date_range = 2131493124;
  /**
   * The 15 notification entries span 2131493127 to 2131493141 consecutively, starting three above
   * the last mtrl value.
   */
  public static final int notification_action = 2131493127;
  public static final int notification_action_tombstone = 2131493128;
  public static final int notification_media_action = 2131493129;
  public static final int notification_media_cancel_action = 2131493130;
  public static final int notification_template_big_media = 2131493131;
  public static final int notification_template_big_media_custom = 2131493132;
  public static final int notification_template_big_media_narrow = 2131493133;
  public static final int notification_template_big_media_narrow_custom = 2131493134;
  public static final int notification_template_custom_big = 2131493135;
  public static final int notification_template_icon_group = 2131493136;
  public static final int notification_template_lines_media = 2131493137;
  public static final int notification_template_media = 2131493138;
  public static final int notification_template_media_custom = 2131493139;
  public static final int notification_template_part_chronometer = 2131493140;
  public static final int notification_template_part_time = 2131493141;
  /**
   * The 13 qmui entries occupy 2131493146 through 2131493158 with no gaps.
   */
  public static final int qmui_bottom_sheet_grid = 2131493146;
  public static final int qmui_bottom_sheet_grid_item = 2131493147;
  public static final int qmui_bottom_sheet_grid_item_subscript = 2131493148;
  public static final int qmui_bottom_sheet_list = 2131493149;
  public static final int qmui_bottom_sheet_list_item = 2131493150;
  public static final int qmui_bottom_sheet_list_item_mark = 2131493151;
  public static final int qmui_common_list_item = 2131493152;
  public static final int qmui_common_list_item_tip_new_layout = 2131493153;
  public static final int qmui_dialog_layout = 2131493154;
  public static final int qmui_empty_view = 2131493155;
  public static final int qmui_group_list_section_layout = 2131493156;
  public static final int qmui_popup_layout = 2131493157;
  public static final int qmui_tip_dialog_layout = 2131493158;
  /**
   * The select_dialog entries (2131493167 to 2131493169) lead straight into the two srl entries at
   * 2131493170 and 2131493171. These five values form one consecutive run even though their
   * prefixes differ.
   */
  public static final int select_dialog_item_material = 2131493167;
  public static final int select_dialog_multichoice_material = 2131493168;
  public static final int select_dialog_singlechoice_material = 2131493169;
  public static final int srl_classics_footer = 2131493170;
  public static final int srl_classics_header = 2131493171;
  /**
   * support_simple_spinner_dropdown_item stands alone at 2131493183, with 2131493172 to 2131493182
   * and 2131493184 unused in this class.
   */
  public static final int support_simple_spinner_dropdown_item = 2131493183;
  /**
   * The nine test entries (2131493185 to 2131493193) and the five text_view entries after them
   * (2131493194 to 2131493198) form one consecutive run of 14 values that ends the class.
   */
  public static final int test_action_chip = 2131493185;
  public static final int test_chip_zero_corner_radius = 2131493186;
  public static final int test_design_checkbox = 2131493187;
  public static final int test_design_radiobutton = 2131493188;
  public static final int test_reflow_chipgroup = 2131493189;
  public static final int test_toolbar = 2131493190;
  public static final int test_toolbar_custom_background = 2131493191;
  public static final int test_toolbar_elevation = 2131493192;
  public static final int test_toolbar_surface = 2131493193;
  public static final int text_view_with_line_height_from_appearance = 2131493194;
  public static final int text_view_with_line_height_from_layout = 2131493195;
  public static final int text_view_with_line_height_from_style = 2131493196;
  public static final int text_view_with_theme_line_height = 2131493197;
  public static final int text_view_without_line_height = 2131493198;

  /**
   * This private constructor is the only one, so no instance can be created from outside the
   * class, and all access goes through the static fields.
   */
  private R$layout() {}
}
