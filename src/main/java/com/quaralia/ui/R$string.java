/*
 * Holds the integer ids of this module's string resources, one public static final int per entry,
 * so code can pass a name such as R$string.cancel to Context.getString or Resources.getString and
 * get the text for the current configuration. The class has no behaviour or shared state: it is a
 * constant table, and its private constructor keeps it from being instantiated. Entries are listed
 * in name order, and their values rise in that same order.
 */
package com.quaralia.ui;

/**
 * Every field is a compile-time constant, so javac copies the number into each class that reads
 * it. If a value here changes, every class that uses it must be recompiled, or that class keeps
 * the old number.
 */
public final class R$string {
	/**
	 * The entries whose names begin with an underscore come first, which matches a sort order
	 * where the underscore comes before lowercase letters. Their values run from 2131820568 to
	 * 2131820580, one apart, in the same order as the names.
	 */
	public static final int __picker_all_image = 2131820568;

	public static final int __picker_cancel = 2131820569;

	public static final int __picker_confirm_to_delete = 2131820570;

	public static final int __picker_delete = 2131820571;

	public static final int __picker_deleted_a_photo = 2131820572;

	public static final int __picker_done = 2131820573;

	/**
	 * This entry is separate from __picker_done at 2131820573, so a screen that shows a count and
	 * one that does not can be given different texts.
	 */
	public static final int __picker_done_with_count = 2131820574;

	public static final int __picker_image_count = 2131820575;

	public static final int __picker_image_index = 2131820576;

	public static final int __picker_over_max_count_tips = 2131820577;

	public static final int __picker_title = 2131820578;

	public static final int __picker_undo = 2131820579;

	/**
	 * __picker_yes is 2131820580, but the next entry is 2131820582, so the values are not
	 * contiguous. Never get one id by adding an offset to another; always name the field you need.
	 */
	public static final int __picker_yes = 2131820580;

	/**
	 * This prefixed group runs without gaps from 2131820582 to 2131820608. The next entry,
	 * about_skip_browser, jumps to 2131820617, so a loop over the group cannot safely go past its
	 * last field.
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
	 * If a number that is not in the resource table is passed to getString,
	 * Resources.NotFoundException is thrown. Passing the field instead of a typed-in value avoids
	 * that.
	 */
	public static final int about_skip_browser = 2131820617;

	public static final int album = 2131820629;

	public static final int app_name = 2131820637;

	/**
	 * Despite its suffix, this is an ordinary entry in the string table. Reading it with getString
	 * gives text, not a class.
	 */
	public static final int appbar_scrolling_view_behavior = 2131820641;

	public static final int attribute = 2131820655;

	public static final int bottom_sheet_behavior = 2131820673;

	public static final int bottomsheet_action_expand_halfway = 2131820674;

	/**
	 * cancel, __picker_cancel and mtrl_picker_cancel are three separate entries with three
	 * different ids. Changing the text of one leaves the other two unchanged.
	 */
	public static final int cancel = 2131820883;

	public static final int character_counter_content_description = 2131820921;

	public static final int character_counter_overflowed_content_description = 2131820922;

	/**
	 * This is a plain string id. Any arguments its text expects must be supplied by the caller,
	 * for example through getString(id, args); nothing here checks them.
	 */
	public static final int character_counter_pattern = 2131820923;

	public static final int chip_text = 2131820929;

	public static final int clear = 2131820959;

	public static final int clear_text_end_icon_content_description = 2131820962;

	public static final int close = 2131820963;

	public static final int confirm = 2131820986;

	public static final int contact_offline = 2131821047;

	public static final int contact_user_top = 2131821068;

	/**
	 * The field name really is continu, so references must use that spelling or the code will not
	 * compile.
	 */
	public static final int continu = 2131821072;

	public static final int copy = 2131821073;

	public static final int copy_success = 2131821074;

	/**
	 * The create_gesture entries are seven consecutive ids, 2131821081 to 2131821087. They are
	 * separate from the gesture_ entries further down, which start at 2131821341.
	 */
	public static final int create_gesture_confirm_correct = 2131821081;

	public static final int create_gesture_confirm_error = 2131821082;

	public static final int create_gesture_correct = 2131821083;

	public static final int create_gesture_default = 2131821084;

	public static final int create_gesture_less_error = 2131821085;

	public static final int create_gesture_reset = 2131821086;

	public static final int create_gesture_title = 2131821087;

	/**
	 * date_format is only an id in the string table. How its text is used as a pattern is decided
	 * wherever it is read, not here.
	 */
	public static final int date_format = 2131821090;

	public static final int define_roundedimageview = 2131821092;

	public static final int delete = 2131821093;

	/**
	 * The three dialog_edit entries sit at 2131821107, 2131821108 and 2131821109. The next entry,
	 * download_complete, is 2131821110.
	 */
	public static final int dialog_edit_password = 2131821107;

	public static final int dialog_edit_sure = 2131821108;

	public static final int dialog_edit_tip = 2131821109;

	/**
	 * The download entries are not evenly spaced. For example, download_complete is 2131821110 and
	 * download_error is 2131821113, so the gaps are not one.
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

	public static final int enable_shot_screen = 2131821142;

	public static final int enable_slid_close = 2131821143;

	public static final int enable_verify_restart_app = 2131821144;

	public static final int error_details = 2131821210;

	public static final int error_icon_content_description = 2131821213;

	public static final int error_message = 2131821217;

	public static final int exposed_dropdown_menu_content_description = 2131821241;

	public static final int fab_transformation_scrim_behavior = 2131821242;

	public static final int fab_transformation_sheet_behavior = 2131821243;

	/**
	 * The file_ entries also skip values: file_clear is 2131821297 and file_folder_create_fail is
	 * 2131821301. Code must refer to each one by its field.
	 */
	public static final int file_app = 2131821295;

	public static final int file_choose_empty = 2131821296;

	public static final int file_clear = 2131821297;

	public static final int file_folder_create_fail = 2131821301;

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

	public static final int gesture_changeuser = 2131821341;

	/**
	 * gesture_changeuser (2131821341) and gesture_changge_user (2131821342) are different ids, one
	 * apart. Using the wrong spelling still compiles but shows the other entry's text.
	 */
	public static final int gesture_changge_user = 2131821342;

	/**
	 * gesture_confirm_changge_user is 2131821344, two above gesture_changge_user. It uses the same
	 * spelling and is again a separate entry.
	 */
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
	 * keyboard_key1 through keyboard_key5 happen to be consecutive, 2131821383 to 2131821387, a
	 * difference of 4. That follows only from the name order, so code should still list the five
	 * fields rather than count up from the first.
	 */
	public static final int keyboard_key1 = 2131821383;

	public static final int keyboard_key2 = 2131821384;

	public static final int keyboard_key3 = 2131821385;

	public static final int keyboard_key4 = 2131821386;

	public static final int keyboard_key5 = 2131821387;

	/**
	 * The library_roundedimageview entries form a run of nine ids, 2131821389 to 2131821397. Each
	 * is read as text with getString, like every other field here.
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
	 * Although its name looks like a field name, mLabelTextSize lives in the string table, so
	 * resolving it gives text. Code that needs a number has to convert that text itself.
	 */
	public static final int mLabelTextSize = 2131821437;

	public static final int manage = 2131821445;

	/**
	 * The material_ entries run without gaps from 2131821447 to 2131821461 and use a prefix
	 * separate from the mtrl_ entries below, so the two groups do not share ids.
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

	public static final int more = 2131821513;

	public static final int mtrl_badge_numberless_content_description = 2131821542;

	public static final int mtrl_chip_close_icon_content_description = 2131821543;

	public static final int mtrl_exceed_max_badge_number_content_description = 2131821544;

	public static final int mtrl_exceed_max_badge_number_suffix = 2131821545;

	/**
	 * The mtrl_picker_ entries are 31 consecutive ids, 2131821546 to 2131821576. Each has its own
	 * value even where two names differ only in a word.
	 */
	public static final int mtrl_picker_a11y_next_month = 2131821546;

	public static final int mtrl_picker_a11y_prev_month = 2131821547;

	public static final int mtrl_picker_announce_current_selection = 2131821548;

	/**
	 * mtrl_picker_cancel and mtrl_picker_confirm are separate from the top-level cancel and
	 * confirm, 2131820883 and 2131820986.
	 */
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
	 * The path_ entries are string ids like the others. Whatever their text holds is only used
	 * when a caller reads it.
	 */
	public static final int password_toggle_content_description = 2131821716;

	public static final int path_password_eye = 2131821717;

	public static final int path_password_eye_mask_strike_through = 2131821718;

	public static final int path_password_eye_mask_visible = 2131821719;

	public static final int path_password_strike_through = 2131821720;

	/**
	 * The permission_ entries skip 2131821750 between permission_phone and
	 * permission_remind_content, which is another reason not to step through them by arithmetic.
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

	public static final int pick_date = 2131821774;

	public static final int pick_file = 2131821775;

	public static final int pick_sim = 2131821776;

	public static final int pick_time = 2131821777;

	/**
	 * prompt is 2131822012, while pick_time just before it is 2131821777, a gap of 235. Such jumps
	 * are normal in this table and carry no meaning for callers.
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

	/**
	 * safe_input_enable and safe_keyboard are adjacent ids, 2131822055 and 2131822056. They are
	 * still two separate texts.
	 */
	public static final int safe_input_enable = 2131822055;

	public static final int safe_keyboard = 2131822056;

	public static final int save = 2131822058;

	public static final int scan_camera_error = 2131822060;

	public static final int scan_describe = 2131822061;

	public static final int scan_describe_new = 2131822062;

	public static final int scan_error = 2131822063;

	public static final int scan_history = 2131822064;

	public static final int scan_history_title = 2131822065;

	public static final int scan_tips = 2131822066;

	public static final int scan_title = 2131822067;

	public static final int search = 2131822079;

	public static final int search_content_type = 2131822088;

	public static final int search_hint = 2131822090;

	public static final int search_history_text = 2131822091;

	public static final int search_limit = 2131822094;

	public static final int search_menu_title = 2131822095;

	public static final int search_no_result = 2131822098;

	public static final int send = 2131822112;

	public static final int shoot_quit = 2131822181;

	public static final int shoot_time_short = 2131822182;

	public static final int shoot_toast_permission = 2131822183;

	public static final int shoot_video_permission_content = 2131822184;

	public static final int single_title = 2131822201;

	/**
	 * The srl_ entries are 16 consecutive ids, 2131822222 to 2131822237, plus srl_header_update at
	 * 2131822238. Header and footer texts are separate fields, so each side must be looked up on
	 * its own.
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
	 * The status_ entries are not evenly spaced: status_data_error is 2131822246 and
	 * status_hide_error is 2131822247, but status_page_error jumps to 2131822252.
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

	/**
	 * status_server_error (2131822260) and status_sever_error (2131822264) are different entries.
	 * Picking one spelling over the other changes which text is shown.
	 */
	public static final int status_server_error = 2131822260;

	public static final int status_server_error_reload_tip = 2131822261;

	public static final int status_server_timeout = 2131822262;

	public static final int status_server_timeout_reload_tip = 2131822263;

	public static final int status_sever_error = 2131822264;

	public static final int status_show_error = 2131822265;

	/**
	 * status_split_sign is read with getString like the rest. Any splitting done with its text
	 * happens in the caller.
	 */
	public static final int status_split_sign = 2131822266;

	public static final int submit = 2131822268;

	public static final int take_photo = 2131822289;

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

	/**
	 * toast_sever_error is 2131822336, a separate entry from status_sever_error and
	 * status_server_error, so each message can be changed on its own.
	 */
	public static final int toast_sever_error = 2131822336;

	public static final int toast_submit_error = 2131822337;

	/**
	 * ui_417_message and ui_417_title are two ids, 2131822347 and 2131822348. Callers need both
	 * when they show a title together with a message.
	 */
	public static final int ui_417_message = 2131822347;

	public static final int ui_417_title = 2131822348;

	public static final int unknown = 2131822350;

	public static final int unsafe_input_tip = 2131822351;

	public static final int update_now = 2131822355;

	public static final int video_shoot_time = 2131822384;

	public static final int videotape_start = 2131822385;

	/**
	 * warn is the last entry, and 2131822386 is the highest value in the table. New entries appear
	 * in name order, so they may land anywhere in the list, not only at the end.
	 */
	public static final int warn = 2131822386;

	/**
	 * The constructor is private and empty, so no instance can be made from outside the class. All
	 * access goes through the static fields.
	 */
	private R$string() {
	}
}
