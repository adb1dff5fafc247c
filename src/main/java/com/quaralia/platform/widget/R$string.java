/*
 * Holds a fixed table of named int constants, one per text entry, that other code reads by field
 * name; nothing here runs or keeps state at runtime. Each field is a public static final int set
 * from a literal, so each is a constant variable, and Java copies its value into every class that
 * reads it when that class is compiled. Fields are listed in ASCII order of name, and the values
 * rise strictly in that same order, so no two fields share a value. Because of that inlining, a
 * changed value reaches a caller only after the caller is recompiled.
 */
package com.quaralia.platform.widget;

/**
 * Declared final so no subclass can add or shadow constants, and with no instance members the
 * class serves only as a namespace; the dollar sign is an ordinary identifier character, so
 * callers must write R$string in full.
 */
public final class R$string {
    /**
     * The first group runs from 2131820568 to 2131820580 with no gap, thirteen fields in a row;
     * the next field starts at 2131820582, so 2131820581 belongs to no field here.
     */
    public static final int __picker_all_image = 2131820568;
    public static final int __picker_cancel = 2131820569;
    public static final int __picker_confirm_to_delete = 2131820570;
    public static final int __picker_delete = 2131820571;
    public static final int __picker_deleted_a_photo = 2131820572;
    public static final int __picker_done = 2131820573;
    /**
     * __picker_done and __picker_done_with_count are separate constants one apart, 2131820573 and
     * 2131820574, so code that picks one of them must choose the field itself rather than add an
     * offset.
     */
    public static final int __picker_done_with_count = 2131820574;
    public static final int __picker_image_count = 2131820575;
    public static final int __picker_image_index = 2131820576;
    public static final int __picker_over_max_count_tips = 2131820577;
    public static final int __picker_title = 2131820578;
    public static final int __picker_undo = 2131820579;
    public static final int __picker_yes = 2131820580;
    /**
     * The 27 abc_ fields cover 2131820582 through 2131820608 with no gap: 2131820608 minus
     * 2131820582, plus one, gives 27.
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
    /**
     * The values jump from 2131820608 to 2131820617 here, leaving the eight values 2131820609 to
     * 2131820616 assigned to no field, so code that walks a numeric range cannot assume each value
     * in it has a name.
     */
    public static final int about_skip_browser = 2131820617;
    public static final int album = 2131820629;
    public static final int app_name = 2131820637;
    public static final int appbar_scrolling_view_behavior = 2131820641;
    public static final int attribute = 2131820655;
    public static final int bottom_sheet_behavior = 2131820673;
    public static final int bottomsheet_action_expand_halfway = 2131820674;
    /**
     * Values 2131820675 to 2131820882 are skipped before this field; gaps vary in size, so no
     * field's value can be worked out from its place in the list.
     */
    public static final int cancel = 2131820883;
    public static final int character_counter_content_description = 2131820921;
    public static final int character_counter_overflowed_content_description = 2131820922;
    public static final int character_counter_pattern = 2131820923;
    public static final int chip_text = 2131820929;
    public static final int clear = 2131820959;
    public static final int clear_text_end_icon_content_description = 2131820962;
    public static final int close = 2131820963;
    public static final int confirm = 2131820986;
    /**
     * The identifier continu is used exactly as written; references resolve by name, so renaming
     * it here makes every source reference fail to compile rather than fail at runtime.
     */
    public static final int continu = 2131821072;
    public static final int copy = 2131821073;
    public static final int copy_success = 2131821074;
    public static final int date_format = 2131821090;
    public static final int define_roundedimageview = 2131821092;
    /**
     * Because each field is a constant expression, it can serve as a case label in a switch over
     * an int, and the strictly rising values mean no two labels taken from this class collide.
     */
    public static final int delete = 2131821093;
    public static final int edit = 2131821129;
    public static final int error_icon_content_description = 2131821213;
    public static final int exposed_dropdown_menu_content_description = 2131821241;
    public static final int fab_transformation_scrim_behavior = 2131821242;
    public static final int fab_transformation_sheet_behavior = 2131821243;
    public static final int finish = 2131821324;
    public static final int frm_pull_down_to_refresh = 2131821336;
    public static final int frm_refresh_end = 2131821337;
    public static final int frm_refreshing = 2131821338;
    public static final int frm_release_to_refresh = 2131821339;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821358;
    public static final int icon_content_description = 2131821362;
    public static final int item_view_role_description = 2131821379;
    /**
     * The five keyboard_key fields take consecutive values, so within this block keyN equals
     * 2131821382 plus N; for example keyboard_key3 is 2131821382 + 3 = 2131821385. The pattern
     * holds only inside this block.
     */
    public static final int keyboard_key1 = 2131821383;
    public static final int keyboard_key2 = 2131821384;
    public static final int keyboard_key3 = 2131821385;
    public static final int keyboard_key4 = 2131821386;
    public static final int keyboard_key5 = 2131821387;
    /**
     * Nine library_roundedimageview fields sit back to back at 2131821389 through 2131821397, and
     * 2131821388 between this block and keyboard_key5 belongs to no field.
     */
    public static final int library_roundedimageview_author = 2131821389;
    public static final int library_roundedimageview_authorWebsite = 2131821390;
    public static final int library_roundedimageview_isOpenSource = 2131821391;
    public static final int library_roundedimageview_libraryDescription = 2131821392;
    public static final int library_roundedimageview_libraryName = 2131821393;
    public static final int library_roundedimageview_libraryVersion = 2131821394;
    public static final int library_roundedimageview_libraryWebsite = 2131821395;
    public static final int library_roundedimageview_licenseId = 2131821396;
    public static final int library_roundedimageview_repositoryLink = 2131821397;
    public static final int loading = 2131821399;
    /**
     * mLabelTextSize starts with a lowercase m and an uppercase L, and since uppercase letters
     * sort before lowercase in ASCII, it falls between loading and manage; like every other field,
     * it is a static int constant with no per-instance meaning.
     */
    public static final int mLabelTextSize = 2131821437;
    public static final int manage = 2131821445;
    /**
     * The fifteen material_ fields fill 2131821447 to 2131821461 without gaps, a count that
     * follows from 2131821461 minus 2131821447, plus one.
     */
    public static final int material_clock_display_divider = 2131821447;
    public static final int material_clock_toggle_content_description = 2131821448;
    public static final int material_hour_selection = 2131821449;
    public static final int material_hour_suffix = 2131821450;
    public static final int material_minute_selection = 2131821451;
    public static final int material_minute_suffix = 2131821452;
    public static final int material_slider_range_end = 2131821453;
    public static final int material_slider_range_start = 2131821454;
    public static final int material_timepicker_am = 2131821455;
    public static final int material_timepicker_clock_mode_description = 2131821456;
    public static final int material_timepicker_hour = 2131821457;
    public static final int material_timepicker_minute = 2131821458;
    public static final int material_timepicker_pm = 2131821459;
    public static final int material_timepicker_select_time = 2131821460;
    public static final int material_timepicker_text_input_mode_description = 2131821461;
    public static final int more = 2131821513;
    /**
     * The 35 mtrl_ fields run without gaps from 2131821542 to 2131821576, and multiple_title
     * follows directly at 2131821577.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821542;
    public static final int mtrl_chip_close_icon_content_description = 2131821543;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131821544;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821545;
    public static final int mtrl_picker_a11y_next_month = 2131821546;
    public static final int mtrl_picker_a11y_prev_month = 2131821547;
    public static final int mtrl_picker_announce_current_selection = 2131821548;
    public static final int mtrl_picker_cancel = 2131821549;
    public static final int mtrl_picker_confirm = 2131821550;
    public static final int mtrl_picker_date_header_selected = 2131821551;
    public static final int mtrl_picker_date_header_title = 2131821552;
    public static final int mtrl_picker_date_header_unselected = 2131821553;
    public static final int mtrl_picker_day_of_week_column_header = 2131821554;
    public static final int mtrl_picker_invalid_format = 2131821555;
    public static final int mtrl_picker_invalid_format_example = 2131821556;
    public static final int mtrl_picker_invalid_format_use = 2131821557;
    public static final int mtrl_picker_invalid_range = 2131821558;
    public static final int mtrl_picker_navigate_to_year_description = 2131821559;
    public static final int mtrl_picker_out_of_range = 2131821560;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821561;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821562;
    public static final int mtrl_picker_range_header_selected = 2131821563;
    public static final int mtrl_picker_range_header_title = 2131821564;
    public static final int mtrl_picker_range_header_unselected = 2131821565;
    public static final int mtrl_picker_save = 2131821566;
    public static final int mtrl_picker_text_input_date_hint = 2131821567;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821568;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821569;
    public static final int mtrl_picker_text_input_day_abbr = 2131821570;
    public static final int mtrl_picker_text_input_month_abbr = 2131821571;
    public static final int mtrl_picker_text_input_year_abbr = 2131821572;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821573;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821574;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821575;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821576;
    public static final int multiple_title = 2131821577;
    /**
     * After multiple_title the next value is 2131821716, so the 138 values from 2131821578 to
     * 2131821715 belong to no field; this field and the four path_password fields then run
     * consecutively to 2131821720.
     */
    public static final int password_toggle_content_description = 2131821716;
    public static final int path_password_eye = 2131821717;
    public static final int path_password_eye_mask_strike_through = 2131821718;
    public static final int path_password_eye_mask_visible = 2131821719;
    public static final int path_password_strike_through = 2131821720;
    public static final int permission_goset = 2131821745;
    public static final int permission_remind_content = 2131821751;
    public static final int permission_request = 2131821752;
    public static final int pick_date = 2131821774;
    public static final int pick_file = 2131821775;
    public static final int pick_sim = 2131821776;
    public static final int pick_time = 2131821777;
    /**
     * prompt jumps to 2131822012, leaving the 234 values from 2131821778 to 2131822011 after
     * pick_time assigned to no field.
     */
    public static final int prompt = 2131822012;
    public static final int qmui_tool_fixellipsize = 2131822034;
    public static final int record_cancel = 2131822047;
    public static final int record_click = 2131822048;
    public static final int record_end = 2131822049;
    public static final int safe_keyboard = 2131822056;
    public static final int save = 2131822058;
    public static final int search = 2131822079;
    public static final int search_menu_title = 2131822095;
    public static final int send = 2131822112;
    public static final int single_title = 2131822201;
    /**
     * The seventeen srl_ fields span 2131822222 to 2131822238 without gaps; the footer fields come
     * before the header fields because the list follows name order and the values follow the same
     * order.
     */
    public static final int srl_component_falsify = 2131822222;
    public static final int srl_content_empty = 2131822223;
    public static final int srl_footer_failed = 2131822224;
    public static final int srl_footer_finish = 2131822225;
    public static final int srl_footer_loading = 2131822226;
    public static final int srl_footer_nothing = 2131822227;
    public static final int srl_footer_pulling = 2131822228;
    public static final int srl_footer_refreshing = 2131822229;
    public static final int srl_footer_release = 2131822230;
    public static final int srl_header_failed = 2131822231;
    public static final int srl_header_finish = 2131822232;
    public static final int srl_header_loading = 2131822233;
    public static final int srl_header_pulling = 2131822234;
    public static final int srl_header_refreshing = 2131822235;
    public static final int srl_header_release = 2131822236;
    public static final int srl_header_secondary = 2131822237;
    public static final int srl_header_update = 2131822238;
    public static final int status_bar_notification_info_overflow = 2131822244;
    public static final int submit = 2131822268;
    /**
     * unknown and unsafe_input_tip hold adjacent values, 2131822350 and 2131822351, while
     * 2131822269 to 2131822349 after submit are skipped.
     */
    public static final int unknown = 2131822350;
    public static final int unsafe_input_tip = 2131822351;
    public static final int update_now = 2131822355;
    public static final int video_shoot_time = 2131822384;
    public static final int videotape_start = 2131822385;
    /**
     * warn carries the highest value in this class, 2131822386, which is 15,661,261 below
     * Integer.MAX_VALUE of 2147483647, so the int type holds every entry without overflow.
     */
    public static final int warn = 2131822386;

    /**
     * The private empty constructor blocks instantiation from outside the class, leaving the
     * static fields as the only way to use it.
     */
    private R$string() {
    }
}
