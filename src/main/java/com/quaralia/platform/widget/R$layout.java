/*
 * Holds the integer IDs for layout resources, one public static final int per layout, so Java code
 * can name a layout without a string lookup at run time. Every value shares the prefix 0x7f0c, so
 * all IDs here differ from those in the menu, mipmap and plurals classes beside it, whose second
 * byte is 0x0d, 0x0e and 0x0f. The class keeps no state and has no methods. Callers read the
 * constants directly and can pass them to Android APIs that take a layout resource ID, such as
 * LayoutInflater.inflate.
 */
package com.quaralia.platform.widget;

public final class R$layout {
  /**
   * Android packs a resource ID as 0xPPTTEEEE: PP is the package byte, TT the resource type and
   * EEEE the entry index. Here 0x7f0c0000 splits into package 0x7f, type 0x0c and entry 0, which
   * in decimal is 127 × 16777216 + 12 × 65536 = 2131492864. Every other constant in this class
   * keeps the same top two bytes and changes only the entry index.
   */
  public static final int __picker_activity_photo_pager = 0x7f0c0000;

  public static final int __picker_activity_photo_picker = 0x7f0c0001;

  public static final int __picker_fragment_photo_picker = 0x7f0c0002;

  public static final int __picker_item_directory = 0x7f0c0003;

  public static final int __picker_item_photo = 0x7f0c0004;

  public static final int __picker_picker_fragment_image_pager = 0x7f0c0005;

  public static final int __picker_picker_item_pager = 0x7f0c0006;

  public static final int __picker_toolbar = 0x7f0c0007;

  /**
   * These are static final ints with constant initialisers, so they are compile-time constants.
   * The Java compiler copies each value into every class that reads it, so if a value here
   * changes, every class that uses it must be recompiled or it keeps the old number.
   */
  public static final int abc_action_bar_title_item = 0x7f0c0008;

  public static final int abc_action_bar_up_container = 0x7f0c0009;

  public static final int abc_action_menu_item_layout = 0x7f0c000a;

  public static final int abc_action_menu_layout = 0x7f0c000b;

  public static final int abc_action_mode_bar = 0x7f0c000c;

  public static final int abc_action_mode_close_item_material = 0x7f0c000d;

  public static final int abc_activity_chooser_view = 0x7f0c000e;

  public static final int abc_activity_chooser_view_list_item = 0x7f0c000f;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0c0010;

  public static final int abc_alert_dialog_material = 0x7f0c0011;

  public static final int abc_alert_dialog_title_material = 0x7f0c0012;

  public static final int abc_cascading_menu_item_layout = 0x7f0c0013;

  public static final int abc_dialog_title_material = 0x7f0c0014;

  public static final int abc_expanded_menu_layout = 0x7f0c0015;

  public static final int abc_list_menu_item_checkbox = 0x7f0c0016;

  public static final int abc_list_menu_item_icon = 0x7f0c0017;

  public static final int abc_list_menu_item_layout = 0x7f0c0018;

  public static final int abc_list_menu_item_radio = 0x7f0c0019;

  public static final int abc_popup_menu_header_item_layout = 0x7f0c001a;

  public static final int abc_popup_menu_item_layout = 0x7f0c001b;

  public static final int abc_screen_content_include = 0x7f0c001c;

  public static final int abc_screen_simple = 0x7f0c001d;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c001e;

  public static final int abc_screen_toolbar = 0x7f0c001f;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0020;

  public static final int abc_search_view = 0x7f0c0021;

  public static final int abc_select_dialog_material = 0x7f0c0022;

  public static final int abc_tooltip = 0x7f0c0023;

  /**
   * The entry index jumps from 0x0023 above to 0x0056 here, so IDs in this class are not
   * contiguous. Code must never reach one layout by adding an offset to another ID, only by naming
   * its constant.
   */
  public static final int custom_dialog = 0x7f0c0056;

  /**
   * custom_dialog and customdialog are separate constants with distinct values, 0x7f0c0056 and
   * 0x7f0c0057. Using one name in place of the other selects a different layout with no compile
   * error.
   */
  public static final int customdialog = 0x7f0c0057;

  public static final int design_bottom_navigation_item = 0x7f0c0058;

  public static final int design_bottom_sheet_dialog = 0x7f0c0059;

  public static final int design_layout_snackbar = 0x7f0c005a;

  public static final int design_layout_snackbar_include = 0x7f0c005b;

  public static final int design_layout_tab_icon = 0x7f0c005c;

  public static final int design_layout_tab_text = 0x7f0c005d;

  public static final int design_menu_item_action_area = 0x7f0c005e;

  public static final int design_navigation_item = 0x7f0c005f;

  public static final int design_navigation_item_header = 0x7f0c0060;

  public static final int design_navigation_item_separator = 0x7f0c0061;

  public static final int design_navigation_item_subheader = 0x7f0c0062;

  public static final int design_navigation_menu = 0x7f0c0063;

  public static final int design_navigation_menu_item = 0x7f0c0064;

  public static final int design_text_input_end_icon = 0x7f0c0065;

  public static final int design_text_input_start_icon = 0x7f0c0066;

  /**
   * The index jumps again, from 0x0066 to 0x007e. Throughout the class the values strictly rise in
   * declaration order, which also shows that no two layouts here share an ID.
   */
  public static final int frm_alert_dialog = 0x7f0c007e;

  public static final int frm_arc_popup_layout = 0x7f0c007f;

  public static final int frm_banner_adapter_simple_guide = 0x7f0c0080;

  public static final int frm_banner_adapter_simple_image = 0x7f0c0081;

  public static final int frm_banner_adapter_simple_text = 0x7f0c0082;

  public static final int frm_card_actions_widget_hori = 0x7f0c0085;

  public static final int frm_card_actions_widget_veri = 0x7f0c0086;

  public static final int frm_card_flat_view = 0x7f0c0087;

  public static final int frm_card_float_view = 0x7f0c0088;

  public static final int frm_card_grid_item = 0x7f0c0089;

  public static final int frm_cardview_v8 = 0x7f0c008a;

  public static final int frm_dialog = 0x7f0c008d;

  /**
   * By value this entry sits between frm_dialog (0x008d) and frm_image_dialog (0x0099), but not by
   * name. Declaration order follows the numbers, not the alphabet, so name order says nothing
   * about a constant's value.
   */
  public static final int frm_midevik_nav_right_view = 0x7f0c0091;

  public static final int frm_image_dialog = 0x7f0c0099;

  public static final int frm_imagetext_dialog = 0x7f0c009a;

  public static final int frm_keyboard_containor_layout = 0x7f0c009b;

  public static final int frm_keyboard_preview_layout = 0x7f0c009c;

  public static final int frm_list_pop_adapter = 0x7f0c009e;

  public static final int frm_loading_dialog = 0x7f0c009f;

  public static final int frm_password_dialog = 0x7f0c00a8;

  public static final int frm_popup_actionsheet_menu = 0x7f0c00aa;

  public static final int frm_popup_singlechoicesheet_item = 0x7f0c00ab;

  public static final int frm_popup_singlechoicesheet_menu = 0x7f0c00ac;

  public static final int frm_preview_activity = 0x7f0c00ad;

  public static final int frm_preview_item_pager = 0x7f0c00ae;

  public static final int frm_progress_dialog = 0x7f0c00af;

  public static final int frm_progress_hud = 0x7f0c00b0;

  public static final int frm_record_dialog = 0x7f0c00b2;

  public static final int frm_refresh_header = 0x7f0c00b3;

  public static final int frm_select_adapter = 0x7f0c00b7;

  public static final int frm_simple_adapter = 0x7f0c00ba;

  /**
   * A decimal ID in a log or stack trace maps back here by conversion. 0x7f0c00d8 is 2131492864 +
   * 216 = 2131493080, so a message quoting 2131493080 refers to material_chip_input_combo.
   */
  public static final int material_chip_input_combo = 0x7f0c00d8;

  public static final int material_clock_display = 0x7f0c00d9;

  public static final int material_clock_display_divider = 0x7f0c00da;

  public static final int material_clock_period_toggle = 0x7f0c00db;

  public static final int material_clock_period_toggle_land = 0x7f0c00dc;

  public static final int material_clockface_textview = 0x7f0c00dd;

  public static final int material_clockface_view = 0x7f0c00de;

  public static final int material_radial_view_group = 0x7f0c00df;

  public static final int material_textinput_timepicker = 0x7f0c00e0;

  public static final int material_time_chip = 0x7f0c00e1;

  public static final int material_time_input = 0x7f0c00e2;

  public static final int material_timepicker = 0x7f0c00e3;

  public static final int material_timepicker_dialog = 0x7f0c00e4;

  public static final int material_timepicker_textinput_display = 0x7f0c00e5;

  /**
   * Each field is a constant expression, so it can serve as a case label in a switch over a layout
   * ID. Two labels with the same value would not compile, and the distinct values here rule that
   * out.
   */
  public static final int mtrl_alert_dialog = 0x7f0c00e9;

  public static final int mtrl_alert_dialog_actions = 0x7f0c00ea;

  public static final int mtrl_alert_dialog_title = 0x7f0c00eb;

  public static final int mtrl_alert_select_dialog_item = 0x7f0c00ec;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c00ed;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c00ee;

  public static final int mtrl_calendar_day = 0x7f0c00ef;

  public static final int mtrl_calendar_day_of_week = 0x7f0c00f0;

  public static final int mtrl_calendar_days_of_week = 0x7f0c00f1;

  public static final int mtrl_calendar_horizontal = 0x7f0c00f2;

  public static final int mtrl_calendar_month = 0x7f0c00f3;

  public static final int mtrl_calendar_month_labeled = 0x7f0c00f4;

  public static final int mtrl_calendar_month_navigation = 0x7f0c00f5;

  public static final int mtrl_calendar_months = 0x7f0c00f6;

  public static final int mtrl_calendar_vertical = 0x7f0c00f7;

  public static final int mtrl_calendar_year = 0x7f0c00f8;

  public static final int mtrl_layout_snackbar = 0x7f0c00f9;

  public static final int mtrl_layout_snackbar_include = 0x7f0c00fa;

  public static final int mtrl_picker_actions = 0x7f0c00fb;

  public static final int mtrl_picker_dialog = 0x7f0c00fc;

  public static final int mtrl_picker_fullscreen = 0x7f0c00fd;

  public static final int mtrl_picker_header_dialog = 0x7f0c00fe;

  public static final int mtrl_picker_header_fullscreen = 0x7f0c00ff;

  public static final int mtrl_picker_header_selection_text = 0x7f0c0100;

  public static final int mtrl_picker_header_title_text = 0x7f0c0101;

  public static final int mtrl_picker_header_toggle = 0x7f0c0102;

  public static final int mtrl_picker_text_input_date = 0x7f0c0103;

  public static final int mtrl_picker_text_input_date_range = 0x7f0c0104;

  /**
   * Index 0x0107 needs more than one byte. The entry field is the full low 16 bits, so indices up
   * to 0xffff fit without touching the type byte 0x0c.
   */
  public static final int notification_action = 0x7f0c0107;

  public static final int notification_action_tombstone = 0x7f0c0108;

  public static final int notification_media_action = 0x7f0c0109;

  public static final int notification_media_cancel_action = 0x7f0c010a;

  public static final int notification_template_big_media = 0x7f0c010b;

  public static final int notification_template_big_media_custom = 0x7f0c010c;

  public static final int notification_template_big_media_narrow = 0x7f0c010d;

  public static final int notification_template_big_media_narrow_custom = 0x7f0c010e;

  public static final int notification_template_custom_big = 0x7f0c010f;

  public static final int notification_template_icon_group = 0x7f0c0110;

  public static final int notification_template_lines_media = 0x7f0c0111;

  public static final int notification_template_media = 0x7f0c0112;

  public static final int notification_template_media_custom = 0x7f0c0113;

  public static final int notification_template_part_chronometer = 0x7f0c0114;

  public static final int notification_template_part_time = 0x7f0c0115;

  public static final int qmui_bottom_sheet_grid = 0x7f0c011a;

  public static final int qmui_bottom_sheet_grid_item = 0x7f0c011b;

  public static final int qmui_bottom_sheet_grid_item_subscript = 0x7f0c011c;

  public static final int qmui_bottom_sheet_list = 0x7f0c011d;

  public static final int qmui_bottom_sheet_list_item = 0x7f0c011e;

  public static final int qmui_bottom_sheet_list_item_mark = 0x7f0c011f;

  public static final int qmui_common_list_item = 0x7f0c0120;

  public static final int qmui_common_list_item_tip_new_layout = 0x7f0c0121;

  public static final int qmui_dialog_layout = 0x7f0c0122;

  public static final int qmui_empty_view = 0x7f0c0123;

  public static final int qmui_group_list_section_layout = 0x7f0c0124;

  public static final int qmui_popup_layout = 0x7f0c0125;

  public static final int qmui_tip_dialog_layout = 0x7f0c0126;

  public static final int select_dialog_item_material = 0x7f0c012f;

  public static final int select_dialog_multichoice_material = 0x7f0c0130;

  public static final int select_dialog_singlechoice_material = 0x7f0c0131;

  public static final int srl_classics_footer = 0x7f0c0132;

  public static final int srl_classics_header = 0x7f0c0133;

  public static final int support_simple_spinner_dropdown_item = 0x7f0c013f;

  /**
   * Nothing in this class sets the layouts whose names start with test_ apart from the others.
   * They share the same ID space and follow the same rules.
   */
  public static final int test_action_chip = 0x7f0c0141;

  public static final int test_chip_zero_corner_radius = 0x7f0c0142;

  public static final int test_design_checkbox = 0x7f0c0143;

  public static final int test_design_radiobutton = 0x7f0c0144;

  public static final int test_reflow_chipgroup = 0x7f0c0145;

  public static final int test_toolbar = 0x7f0c0146;

  public static final int test_toolbar_custom_background = 0x7f0c0147;

  public static final int test_toolbar_elevation = 0x7f0c0148;

  public static final int test_toolbar_surface = 0x7f0c0149;

  public static final int text_view_with_line_height_from_appearance = 0x7f0c014a;

  public static final int text_view_with_line_height_from_layout = 0x7f0c014b;

  public static final int text_view_with_line_height_from_style = 0x7f0c014c;

  public static final int text_view_with_theme_line_height = 0x7f0c014d;

  /**
   * This constant holds the largest value in the class, 0x7f0c014e, entry index 334. Every value
   * here lies between 0x7f0c0000 and this one, so a layout ID outside that range cannot be one of
   * these constants.
   */
  public static final int text_view_without_line_height = 0x7f0c014e;

  /**
   * The class is final and its only constructor is private, so it cannot be instantiated or
   * subclassed from outside. It serves only as a namespace for the static constants above.
   */
  private R$layout() {}
}
