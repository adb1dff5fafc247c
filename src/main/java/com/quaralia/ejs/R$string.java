/*
 * Maps string resource names to int IDs, one public static final int per name, with the values
 * rising strictly from the first field to the last, so no two fields share an ID. Nothing here
 * computes or holds state; callers read a field and pass its int to an Android resource lookup
 * such as getString(int), so what matters is that each name keeps its value. Each field is a
 * compile-time constant, so Java copies its value into every class that reads it. A changed number
 * here only reaches a caller once that caller is recompiled too.
 */
package com.quaralia.ejs;

/**
 * A final class with a private constructor, so it works only as a namespace for the constants
 * below; code reads them statically, as in R$string.app_name. The dollar sign is an ordinary
 * identifier character in Java, so the class name needs no escaping wherever it is written.
 */
public final class R$string {
    /**
     * The thirteen __picker_ entries run from 2131820568 to 2131820580 with no gap, one ID per
     * step. They come ahead of the abc_ entries because the underscore character (0x5F) sorts
     * before lowercase a (0x61), and that character order is the one most names below follow.
     */
    public static final int __picker_all_image = 2131820568;
    public static final int __picker_cancel = 2131820569;
    public static final int __picker_confirm_to_delete = 2131820570;
    public static final int __picker_delete = 2131820571;
    public static final int __picker_deleted_a_photo = 2131820572;
    public static final int __picker_done = 2131820573;
    public static final int __picker_done_with_count = 2131820574;
    public static final int __picker_image_count = 2131820575;
    public static final int __picker_image_index = 2131820576;
    public static final int __picker_over_max_count_tips = 2131820577;
    public static final int __picker_title = 2131820578;
    public static final int __picker_undo = 2131820579;
    public static final int __picker_yes = 2131820580;
    /**
     * The abc_ group is one unbroken run of 27 IDs, 2131820582 through 2131820608. The value
     * 2131820581, between __picker_yes and this group, belongs to no field, so adding one to an ID
     * does not reliably give the next field's value.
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
     * From here the IDs no longer climb one at a time: about_skip_browser is 2131820617, nine past
     * the last abc_ value, and album is 2131820629. A string should be reached through its field,
     * not by arithmetic on a neighbor's value.
     */
    public static final int about_skip_browser = 2131820617;
    public static final int album = 2131820629;
    public static final int album_name_all = 2131820630;
    public static final int app_name = 2131820637;
    public static final int appbar_scrolling_view_behavior = 2131820641;
    public static final int attribute = 2131820655;
    public static final int baidumap_url = 2131820658;
    public static final int bottom_sheet_behavior = 2131820673;
    public static final int bottomsheet_action_expand_halfway = 2131820674;
    /**
     * The button_ entries form a run of eight, 2131820677 to 2131820684. button_apply and
     * button_apply_default, like button_sure and button_sure_default, are distinct fields with
     * adjacent IDs, so swapping one for the other selects a different string even though the names
     * share a stem.
     */
    public static final int button_apply = 2131820677;
    public static final int button_apply_default = 2131820678;
    public static final int button_back = 2131820679;
    public static final int button_ok = 2131820680;
    public static final int button_original = 2131820681;
    public static final int button_preview = 2131820682;
    public static final int button_sure = 2131820683;
    public static final int button_sure_default = 2131820684;
    /**
     * cancel jumps to 2131820883, 199 above button_sure_default and the widest step up to this
     * point. No field in this class holds any value between those two.
     */
    public static final int cancel = 2131820883;
    public static final int card_debug_params_tip = 2131820887;
    public static final int character_counter_content_description = 2131820921;
    public static final int character_counter_overflowed_content_description = 2131820922;
    public static final int character_counter_pattern = 2131820923;
    public static final int chip_text = 2131820929;
    public static final int clear = 2131820959;
    public static final int clear_text_end_icon_content_description = 2131820962;
    public static final int close = 2131820963;
    public static final int confirm = 2131820986;
    public static final int contact_offline = 2131821047;
    public static final int contact_user_top = 2131821068;
    public static final int continu = 2131821072;
    public static final int copy = 2131821073;
    public static final int copy_success = 2131821074;
    /**
     * The seven create_gesture_ IDs are consecutive, 2131821081 through 2131821087, while the
     * gesture_ fields further down start at 2131821341. A create_gesture_ name and a gesture_ name
     * with the same ending, such as _correct or _default, map to different IDs: 2131821083 against
     * 2131821345 for _correct.
     */
    public static final int create_gesture_confirm_correct = 2131821081;
    public static final int create_gesture_confirm_error = 2131821082;
    public static final int create_gesture_correct = 2131821083;
    public static final int create_gesture_default = 2131821084;
    public static final int create_gesture_less_error = 2131821085;
    public static final int create_gesture_reset = 2131821086;
    public static final int create_gesture_title = 2131821087;
    public static final int date_format = 2131821090;
    public static final int define_roundedimageview = 2131821092;
    public static final int delete = 2131821093;
    public static final int dialog_edit_password = 2131821107;
    public static final int dialog_edit_sure = 2131821108;
    public static final int dialog_edit_tip = 2131821109;
    /**
     * The download_ fields are not consecutive: download_complete is 2131821110 and download_error
     * is 2131821113, with further one- and two-step gaps up to download_warn at 2131821128. The
     * two values between complete and error belong to no field here.
     */
    public static final int download_complete = 2131821110;
    public static final int download_error = 2131821113;
    public static final int download_pause = 2131821117;
    public static final int download_pending = 2131821119;
    public static final int download_progress = 2131821122;
    public static final int download_retry = 2131821123;
    public static final int download_start = 2131821125;
    public static final int download_status = 2131821126;
    public static final int download_title = 2131821127;
    public static final int download_warn = 2131821128;
    public static final int edit = 2131821129;
    /**
     * The ejs_ entries take 2131821130 and 2131821131, skip 2131821132, then run from 2131821133
     * to 2131821136. Fields such as ejs_auth_enable are int IDs of strings like the rest, so the
     * int is not itself a setting; any on or off meaning has to come from the text looked up with
     * it.
     */
    public static final int ejs_auth_enable = 2131821130;
    public static final int ejs_auto_mediaplay = 2131821131;
    public static final int ejs_filing_number_url = 2131821133;
    public static final int ejs_page_replace_null = 2131821134;
    public static final int ejs_page_replace_url_null = 2131821135;
    public static final int ejs_show_card_loading = 2131821136;
    public static final int empty_text = 2131821138;
    /**
     * enable_clear_cache is 2131821139 and the three enable_ fields after it take 2131821142 to
     * 2131821144. No field here holds 2131821140 or 2131821141.
     */
    public static final int enable_clear_cache = 2131821139;
    public static final int enable_shot_screen = 2131821142;
    public static final int enable_slid_close = 2131821143;
    public static final int enable_verify_restart_app = 2131821144;
    public static final int epointcode_host = 2131821149;
    /**
     * The midevik_ block breaks the name order: it sits between epointcode_host and error_details,
     * although m sorts after e. Its 37 fields hold the 37 consecutive values 2131821152 to
     * 2131821188, which still fall between the values of those two neighbors (2131821149 and
     * 2131821210). The file therefore follows ID order, not name order.
     */
    public static final int midevik_about_my = 2131821152;
    public static final int midevik_add_shortcut = 2131821153;
    public static final int midevik_add_shortcut_failed = 2131821154;
    public static final int midevik_add_shortcut_tip = 2131821155;
    public static final int midevik_add_to_work = 2131821156;
    /**
     * midevik_add_uasual and midevik_add_uasual_success, like the remove_ fields at 2131821181 to
     * 2131821183, share one stem but each has its own ID. The plain name and the _success name are
     * always separate lookups.
     */
    public static final int midevik_add_uasual = 2131821157;
    public static final int midevik_add_uasual_success = 2131821158;
    public static final int midevik_check_update = 2131821159;
    public static final int midevik_close_float = 2131821160;
    public static final int midevik_ejs_version_incompatible = 2131821161;
    public static final int midevik_float = 2131821162;
    public static final int midevik_get_detail_filed = 2131821163;
    public static final int midevik_intro = 2131821164;
    public static final int midevik_load_bean_error = 2131821165;
    public static final int midevik_load_filed = 2131821166;
    public static final int midevik_load_server_download_url_error = 2131821167;
    public static final int midevik_load_server_error = 2131821168;
    public static final int midevik_load_server_removed = 2131821169;
    public static final int midevik_loading_progress = 2131821170;
    public static final int midevik_main_stack_dead_tip = 2131821171;
    public static final int midevik_opinion = 2131821172;
    public static final int midevik_permission_granted = 2131821173;
    public static final int midevik_permission_refuse = 2131821174;
    public static final int midevik_permission_request = 2131821175;
    public static final int midevik_please_clear_float_count = 2131821176;
    public static final int midevik_please_grant_float_window = 2131821177;
    public static final int midevik_problem = 2131821178;
    public static final int midevik_reenter = 2131821179;
    public static final int midevik_remove_from_work = 2131821180;
    public static final int midevik_remove_uasual = 2131821181;
    /**
     * midevik_remove_uasual and midevik_remove_uasual_ differ only by the trailing underscore and hold
     * different IDs, 2131821181 and 2131821182. Renaming one field onto the other's name would
     * point two references at one resource.
     */
    public static final int midevik_remove_uasual_ = 2131821182;
    public static final int midevik_remove_uasual_success = 2131821183;
    public static final int midevik_server_data_unmatch = 2131821184;
    public static final int midevik_setting = 2131821185;
    public static final int midevik_share = 2131821186;
    public static final int midevik_unspport_shortcut = 2131821187;
    public static final int midevik_user_recording = 2131821188;
    /**
     * The error_ fields resume the e names after the midevik_ block, starting at 2131821210.
     * error_over_count and error_over_count_default are separate IDs one apart (2131821222 and
     * 2131821223), as are error_over_original_count and error_over_original_size (2131821224 and
     * 2131821225).
     */
    public static final int error_details = 2131821210;
    public static final int error_file_type = 2131821211;
    public static final int error_icon_content_description = 2131821213;
    public static final int error_message = 2131821217;
    public static final int error_no_video_activity = 2131821221;
    public static final int error_over_count = 2131821222;
    public static final int error_over_count_default = 2131821223;
    public static final int error_over_original_count = 2131821224;
    public static final int error_over_original_size = 2131821225;
    public static final int error_over_quality = 2131821226;
    public static final int error_type_conflict = 2131821237;
    public static final int error_under_quality = 2131821238;
    public static final int exposed_dropdown_menu_content_description = 2131821241;
    public static final int fab_transformation_scrim_behavior = 2131821242;
    public static final int fab_transformation_sheet_behavior = 2131821243;
    /**
     * The file_ IDs span 2131821295 to 2131821317. The values 2131821298 to 2131821300,
     * 2131821308, 2131821310 and 2131821314 belong to no field in this class. file_not_found and
     * file_open_fail are neighbors at 2131821306 and 2131821307.
     */
    public static final int file_app = 2131821295;
    public static final int file_choose_empty = 2131821296;
    public static final int file_clear = 2131821297;
    public static final int file_folder_create_fail = 2131821301;
    public static final int file_limit_size = 2131821302;
    public static final int file_local = 2131821303;
    public static final int file_name = 2131821304;
    public static final int file_no_sdcard = 2131821305;
    public static final int file_not_found = 2131821306;
    public static final int file_open_fail = 2131821307;
    public static final int file_phone = 2131821309;
    public static final int file_sdcard = 2131821311;
    public static final int file_selected = 2131821312;
    public static final int file_selected_title = 2131821313;
    public static final int file_sort = 2131821315;
    public static final int file_too_large = 2131821316;
    public static final int file_view = 2131821317;
    public static final int finger_error = 2131821321;
    public static final int finger_relogin = 2131821322;
    public static final int finger_success = 2131821323;
    public static final int finish = 2131821324;
    public static final int frm_pull_down_to_refresh = 2131821336;
    public static final int frm_refresh_end = 2131821337;
    public static final int frm_refreshing = 2131821338;
    public static final int frm_release_to_refresh = 2131821339;
    /**
     * gesture_changeuser (2131821341) and gesture_changge_user (2131821342) differ only in
     * spelling and an underscore, yet they are separate fields with separate IDs. Using one where
     * the other was meant still compiles but looks up a different string.
     */
    public static final int gesture_changeuser = 2131821341;
    public static final int gesture_changge_user = 2131821342;
    public static final int gesture_confirm_changge_user = 2131821344;
    public static final int gesture_correct = 2131821345;
    public static final int gesture_default = 2131821346;
    public static final int gesture_error = 2131821347;
    public static final int gesture_error_relogin = 2131821348;
    public static final int gesture_forget_gesture = 2131821349;
    public static final int gesture_relogin = 2131821350;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821358;
    public static final int icon_content_description = 2131821362;
    public static final int item_view_role_description = 2131821379;
    /**
     * keyboard_key1 to keyboard_key5 take five consecutive IDs, 2131821383 to 2131821387, so here
     * the suffix and the value rise together: key1's value plus 4 equals key5's. Nothing in the
     * class ties the two, so each key should still be read through its own field.
     */
    public static final int keyboard_key1 = 2131821383;
    public static final int keyboard_key2 = 2131821384;
    public static final int keyboard_key3 = 2131821385;
    public static final int keyboard_key4 = 2131821386;
    public static final int keyboard_key5 = 2131821387;
    /**
     * The nine library_roundedimageview_ fields are consecutive, 2131821389 through 2131821397.
     * Inside the run, author comes before authorWebsite because a name that is a prefix of another
     * sorts first.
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
    public static final int login_expired = 2131821412;
    /**
     * mLabelTextSize (2131821437) sorts ahead of manage (2131821445) because capital L (0x4C)
     * comes before lowercase a (0x61). Case therefore affects where a field falls in this order,
     * and the name compiles only when written with exactly this case.
     */
    public static final int mLabelTextSize = 2131821437;
    public static final int manage = 2131821445;
    /**
     * The fifteen material_ fields hold the unbroken values 2131821447 to 2131821461.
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
    public static final int message_new = 2131821467;
    public static final int message_show = 2131821468;
    public static final int mini_workflow = 2131821494;
    public static final int mini_workflow_enable = 2131821495;
    public static final int more = 2131821513;
    /**
     * The 35 mtrl_ fields are consecutive, 2131821542 to 2131821576, and multiple_title continues
     * the run at 2131821577. Readers copy these values at compile time, so a class built against
     * one set of values but run with resources numbered differently would look up the wrong
     * strings.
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
    public static final int myfile_empty = 2131821583;
    /**
     * password_toggle_content_description and the four path_password_ fields after it hold five
     * consecutive IDs, 2131821716 to 2131821720, despite having two prefixes. Consecutive values
     * do not imply a shared prefix, or the reverse.
     */
    public static final int password_toggle_content_description = 2131821716;
    public static final int path_password_eye = 2131821717;
    public static final int path_password_eye_mask_strike_through = 2131821718;
    public static final int path_password_eye_mask_visible = 2131821719;
    public static final int path_password_strike_through = 2131821720;
    /**
     * The permission_ IDs run from 2131821742 to 2131821749, skip 2131821750, then run from
     * 2131821751 to 2131821754. The skip falls between permission_phone and
     * permission_remind_content.
     */
    public static final int permission_audio = 2131821742;
    public static final int permission_camera = 2131821743;
    public static final int permission_contacts = 2131821744;
    public static final int permission_goset = 2131821745;
    public static final int permission_image = 2131821746;
    public static final int permission_location = 2131821747;
    public static final int permission_microphone = 2131821748;
    public static final int permission_phone = 2131821749;
    public static final int permission_remind_content = 2131821751;
    public static final int permission_request = 2131821752;
    public static final int permission_sms = 2131821753;
    public static final int permission_storage = 2131821754;
    public static final int photo_grid_capture = 2131821773;
    public static final int pick_date = 2131821774;
    public static final int pick_file = 2131821775;
    public static final int pick_sim = 2131821776;
    public static final int pick_time = 2131821777;
    /**
     * prompt jumps to 2131822012, 235 past pick_time at 2131821777, and no field here holds a
     * value between them.
     */
    public static final int prompt = 2131822012;
    public static final int pull_to_refresh_pull_label = 2131822015;
    public static final int pull_to_refresh_refreshing_label = 2131822016;
    public static final int pull_to_refresh_release_label = 2131822017;
    public static final int qmui_tool_fixellipsize = 2131822034;
    public static final int record_cancel = 2131822047;
    public static final int record_click = 2131822048;
    public static final int record_end = 2131822049;
    public static final int record_video = 2131822050;
    public static final int safe_input_enable = 2131822055;
    public static final int safe_keyboard = 2131822056;
    public static final int save = 2131822058;
    /**
     * The scan_ fields take 2131822060 to 2131822067 and the scankit_ fields take 2131822071 to
     * 2131822078. scan_title (2131822067) and scankit_title (2131822078) are different IDs, so the
     * two prefixes cannot be swapped.
     */
    public static final int scan_camera_error = 2131822060;
    public static final int scan_describe = 2131822061;
    public static final int scan_describe_new = 2131822062;
    public static final int scan_error = 2131822063;
    public static final int scan_history = 2131822064;
    public static final int scan_history_title = 2131822065;
    public static final int scan_tips = 2131822066;
    public static final int scan_title = 2131822067;
    public static final int scankit_confirm = 2131822071;
    public static final int scankit_light = 2131822072;
    public static final int scankit_light_off = 2131822073;
    public static final int scankit_no_code_tip = 2131822074;
    public static final int scankit_scan_tip = 2131822075;
    public static final int scankit_talkback_back = 2131822076;
    public static final int scankit_talkback_photo = 2131822077;
    public static final int scankit_title = 2131822078;
    /**
     * search is 2131822079, directly after the scankit_ run, but the other search_ fields start at
     * 2131822088. search and search_menu_title (2131822095) are distinct strings.
     */
    public static final int search = 2131822079;
    public static final int search_content_type = 2131822088;
    public static final int search_hint = 2131822090;
    public static final int search_history_text = 2131822091;
    public static final int search_limit = 2131822094;
    public static final int search_menu_title = 2131822095;
    public static final int search_no_result = 2131822098;
    public static final int send = 2131822112;
    /**
     * The four shoot_ fields are consecutive, 2131822181 to 2131822184.
     */
    public static final int shoot_quit = 2131822181;
    public static final int shoot_time_short = 2131822182;
    public static final int shoot_toast_permission = 2131822183;
    public static final int shoot_video_permission_content = 2131822184;
    public static final int single_title = 2131822201;
    /**
     * The srl_ group is 17 consecutive IDs, 2131822222 to 2131822238, split into footer and header
     * names. srl_footer_loading and srl_header_loading are 2131822226 and 2131822233, seven apart,
     * so footer and header names with the same ending never share an ID.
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
    /**
     * The status_ fields take 2131822246 to 2131822249, then 2131822252 and 2131822253, then
     * 2131822255 to 2131822266. status_sever_error (2131822264) and status_server_error
     * (2131822260) are separate fields, and toast_sever_error (2131822336) is a third; the exact
     * spelling decides which string is used.
     */
    public static final int status_data_error = 2131822246;
    public static final int status_hide_error = 2131822247;
    public static final int status_network_error = 2131822248;
    public static final int status_network_error_reload_tip = 2131822249;
    public static final int status_page_error = 2131822252;
    public static final int status_page_error_reload_tip = 2131822253;
    public static final int status_page_refresh = 2131822255;
    public static final int status_page_reload = 2131822256;
    public static final int status_plugin_error = 2131822257;
    public static final int status_request_error = 2131822258;
    public static final int status_return_error = 2131822259;
    public static final int status_server_error = 2131822260;
    public static final int status_server_error_reload_tip = 2131822261;
    public static final int status_server_timeout = 2131822262;
    public static final int status_server_timeout_reload_tip = 2131822263;
    public static final int status_sever_error = 2131822264;
    public static final int status_show_error = 2131822265;
    public static final int status_split_sign = 2131822266;
    public static final int submit = 2131822268;
    public static final int take_photo = 2131822289;
    /**
     * The toast_ IDs begin with 2131822321 and 2131822322, then twelve in a row from
     * toast_gps_not_open at 2131822326 to toast_submit_error at 2131822337.
     */
    public static final int toast_data_get_error = 2131822321;
    public static final int toast_data_parse_error = 2131822322;
    public static final int toast_gps_not_open = 2131822326;
    public static final int toast_location_fail = 2131822327;
    public static final int toast_no_album = 2131822328;
    public static final int toast_no_permission = 2131822329;
    public static final int toast_operation_fail = 2131822330;
    public static final int toast_out_of_memory = 2131822331;
    public static final int toast_pwd_wrong = 2131822332;
    public static final int toast_save_fail = 2131822333;
    public static final int toast_save_success = 2131822334;
    public static final int toast_serverdata_format_error = 2131822335;
    public static final int toast_sever_error = 2131822336;
    public static final int toast_submit_error = 2131822337;
    public static final int ui_417_message = 2131822347;
    public static final int ui_417_title = 2131822348;
    public static final int unknown = 2131822350;
    public static final int unsafe_input_tip = 2131822351;
    public static final int update_now = 2131822355;
    public static final int video_shoot_time = 2131822384;
    public static final int videotape_start = 2131822385;
    public static final int warn = 2131822386;
    /**
     * workflow_assets_path and workflow_class_name close the file with its two highest values,
     * 2131822443 and 2131822444, 57 and 58 above warn at 2131822386. Like every field here, they
     * are IDs of strings.
     */
    public static final int workflow_assets_path = 2131822443;
    public static final int workflow_class_name = 2131822444;

    /**
     * Together with the final modifier, this constructor stops any code outside the class from
     * creating or extending R$string, and nothing inside creates one, so the fields are reached
     * only through the class name.
     */
    private R$string() {
    }
}
