/*
 * Holds integer IDs for string resources as public static final int fields on a final class that
 * cannot be instantiated, so other code reads a field such as R$string.album and passes the number
 * on as a string resource ID. Most fields have literal initializers and are therefore compile-time
 * constants that javac copies into every class that reads them. The rest are declared blank and
 * assigned in the static initializer at the end. Reads of those go through the field at run time
 * and first cause this class to be initialized. Nothing changes after initialization, and no call
 * order applies.
 */
package com.quaralia.core.structure;

/**
 * 字符串资源ID
 */
public final class R$string
{
    /**
     * The private constructor stops other classes from creating instances; every member is static,
     * so an instance would carry nothing.
     */
    private R$string()
    {}

    /**
     * A final field with a literal initializer is a constant variable: javac inlines its value
     * into referencing classes, and reading it there does not initialize this class. After
     * changing a number here, every class that uses it must be recompiled or it keeps the old
     * value. Such fields may also serve as switch case labels and annotation arguments.
     */
    public static final int album = 2131820629;

    /**
     * Blank final with no initializer, so it is not a constant expression: it cannot be a switch
     * case label, and each read loads the field after the static initializer has run. It must be
     * assigned exactly once in the static block below, otherwise compilation fails.
     */
    public static final int enable_slid_close;

    /**
     * Also set only in the static block; giving it an initializer here as well would make that
     * later assignment a compile error, because a final field cannot be assigned twice.
     */
    public static final int enable_shot_screen;

    public static final int single_title = 2131822201;

    public static final int multiple_title = 2131821577;

    /**
     * The modifier order final static is equivalent to static final; both spellings in this class
     * declare the same kind of field.
     */
    public final static int pick_time = 2131821777;

    public final static int pick_date = 2131821774;

    public final static int pick_sim = 2131821776;

    public final static int pick_file = 2131821775;

    public final static int manage = 2131821445;

    /**
     * Like the other blank fields, it is assigned in the static block, so code elsewhere sees a
     * changed value here without being recompiled, unlike the literal-initialized fields around
     * it.
     */
    public final static int enable_verify_restart_app;

    public final static int app_name = 2131820637;

    public final static int status_page_reload;

    public final static int status_network_error_reload_tip;

    public final static int status_network_error;

    public final static int define_roundedimageview = 2131821092;

    public final static int status_show_error;

    public final static int status_hide_error;

    public final static int status_split_sign;

    public final static int unknown = 2131822350;

    /**
     * These library_roundedimageview fields are independent constants; nothing in the class groups
     * them, so code that uses them together has to name each one.
     */
    public static final int library_roundedimageview_libraryName = 2131821393;

    public static final int library_roundedimageview_libraryVersion = 2131821394;

    public static final int library_roundedimageview_repositoryLink = 2131821397;

    public static final int library_roundedimageview_isOpenSource = 2131821391;

    public static final int library_roundedimageview_authorWebsite = 2131821390;

    public static final int library_roundedimageview_libraryWebsite = 2131821395;

    public static final int library_roundedimageview_libraryDescription = 2131821392;

    public static final int library_roundedimageview_licenseId = 2131821396;

    public static final int library_roundedimageview_author = 2131821389;
    
    public static final int about_skip_browser = 2131820617;
    
    public static final int copy_success = 2131821074;

    public static final int loading = 2131821399;

    public static final int status_data_error = 2131822246;

    public static final int status_plugin_error = 2131822257;

    public static final int status_request_error = 2131822258;

    /**
     * The timeout, server-error and page-error fields and their reload-tip partners are all blank
     * finals set in the static block. Neighbouring status fields such as status_data_error carry
     * literals, so only those literal ones may appear as switch case labels.
     */
    public static final int status_server_timeout;

    public static final int status_server_timeout_reload_tip;

    public static final int status_return_error = 2131822259;

    public static final int status_server_error;

    public static final int status_server_error_reload_tip;

    public static final int status_sever_error = 2131822264;

    public static final int status_page_error;

    public static final int status_page_error_reload_tip;

    public static final int status_page_refresh = 2131822255;

    public static final int update_now = 2131822355;

    public static final int warn = 2131822386;

    public static final int permission_audio = 2131821742;

    public static final int permission_image = 2131821746;

    public static final int permission_storage = 2131821754;

    public static final int permission_request = 2131821752;

    /**
     * Among the permission IDs, location, phone, contacts, sms, camera and microphone are blank
     * here and set in the static block, while audio, image, storage, request, goset and
     * remind_content are literal constants.
     */
    public static final int permission_location;

    public static final int permission_phone;

    public static final int permission_contacts;

    public static final int permission_sms;

    public static final int permission_camera;

    public static final int permission_microphone;

    public static final int permission_goset = 2131821745;

    public static final int permission_remind_content = 2131821751;//权限提醒的文字

    public static final int prompt = 2131822012;

    public static final int unsafe_input_tip = 2131822351;

    public final static int record_end = 2131822049;

    public final static int record_cancel = 2131822047;

    public final static int record_click = 2131822048;

    public final static int continu = 2131821072;

    public final static int confirm = 2131820986;

    public final static int edit = 2131821129;

    public final static int safe_keyboard = 2131822056;

    public final static int send = 2131822112;

    public final static int submit = 2131822268;

    public final static int save = 2131822058;

    public final static int finish = 2131821324;

    public final static int delete = 2131821093;

    public final static int video_shoot_time = 2131822384;

    public static final int videotape_start = 2131822385;

    public final static int error_details = 2131821210;

    /**
     * The compiler checks only that each value is an int literal in range, so a wrong number here
     * still compiles; agreement with the actual resources is not enforced by this class.
     */
    public static final int date_format = 2131821090;

    public static final int appbar_scrolling_view_behavior = 2131820641;

    public static final int bottom_sheet_behavior = 2131820673;

    public static final int character_counter_content_description = 2131820921;

    public static final int character_counter_overflowed_content_description = 2131820922;

    public static final int character_counter_pattern = 2131820923;

    public static final int chip_text = 2131820929;

    public static final int clear_text_end_icon_content_description = 2131820962;

    public static final int error_icon_content_description = 2131821213;

    public static final int exposed_dropdown_menu_content_description = 2131821241;

    public static final int icon_content_description = 2131821362;

    public static final int item_view_role_description = 2131821379;

    public static final int password_toggle_content_description = 2131821716;

    public static final int search_menu_title = 2131822095;

    public static final int path_password_eye = 2131821717;

    public static final int path_password_eye_mask_strike_through = 2131821718;

    public static final int path_password_eye_mask_visible = 2131821719;

    public static final int path_password_strike_through = 2131821720;

    public static final int search = 2131822079;

    public static final int status_bar_notification_info_overflow = 2131822244;

    /**
     * Each field stands alone and the class defines no ordering, so the sequence of declarations
     * has no effect on any value or on how callers use them.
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

    public static final int abc_shareactionprovider_share_with_application = 2131820607;

    public static final int abc_shareactionprovider_share_with = 2131820606;

    public static final int abc_toolbar_collapse_description = 2131820608;

    public static final int fab_transformation_scrim_behavior = 2131821242;

    public static final int fab_transformation_sheet_behavior = 2131821243;

    public static final int bottomsheet_action_expand_halfway = 2131820674;

    public static final int hide_bottom_view_on_scroll_behavior = 2131821358;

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
   
    public static final int material_clock_display_divider = 2131821447;

    public static final int material_hour_suffix = 2131821450;

    public static final int material_hour_selection = 2131821449;

    public static final int material_minute_suffix = 2131821452;

    public static final int material_minute_selection = 2131821451;

    public static final int material_slider_range_start = 2131821454;

    public static final int material_slider_range_end = 2131821453;

    public static final int material_timepicker_am = 2131821455;

    public static final int material_timepicker_pm = 2131821459;

    public static final int material_timepicker_hour = 2131821457;

    public static final int material_timepicker_minute = 2131821458;

    public static final int material_timepicker_clock_mode_description = 2131821456;

    public static final int material_timepicker_text_input_mode_description = 2131821461;

    public static final int material_timepicker_select_time = 2131821460;

    public static final int material_clock_toggle_content_description = 2131821448;
    
    public static final int more = 2131821513;
    
    /**
     * Identifiers beginning with two underscores are legal Java names and are used exactly as
     * declared, for example R$string.__picker_title.
     */
    public static final int __picker_title = 2131820578;
    
    public static final int __picker_deleted_a_photo = 2131820572;
    
    public static final int __picker_undo = 2131820579;

    public static final int __picker_confirm_to_delete = 2131820570;
    
    public static final int __picker_image_count = 2131820575;
    
    public static final int __picker_done_with_count = 2131820574;
    
    public static final int __picker_over_max_count_tips = 2131820577;
    
    public static final int __picker_all_image = 2131820568;
    
    public static final int __picker_image_index = 2131820576;
    
    public static final int __picker_done = 2131820573;
    
    public static final int __picker_cancel = 2131820569;
    
    public static final int __picker_yes = 2131820580;
    
    public static final int __picker_delete = 2131820571;
    
    /**
     * The five keyboard_key fields are separate constants, not an array, so code that wants them
     * by position has to map each index to a field itself.
     */
    public static final int keyboard_key1 = 2131821383;
    
    public static final int keyboard_key2 = 2131821384;
    
    public static final int keyboard_key3 = 2131821385;
    
    public static final int keyboard_key4 = 2131821386;
    
    public static final int keyboard_key5 = 2131821387;

    /**
     * These srl_ IDs are literal constants like the other initialized fields, so the trailing
     * notes describe the text behind each ID but change nothing about how the values are compiled.
     */
    public static final int srl_content_empty = 2131822223;//为空显示的内容
    public static final int srl_header_failed = 2131822231;//下拉刷新,失败
    public static final int srl_header_finish = 2131822232;//下拉刷新,完成
    public static final int srl_header_loading = 2131822233;//下拉刷新,加载中
    public static final int srl_header_pulling = 2131822234;//下拉刷新,下拉中
    public static final int srl_header_refreshing = 2131822235;//下拉刷新,刷新中
    public static final int srl_header_release = 2131822236;//下拉刷新,释放
    public static final int srl_header_update = 2131822238;//下拉刷新,上次更新
    public static final int srl_header_secondary = 2131822237;//二楼
    public static final int srl_footer_loading = 2131822226;//加载更多,加载中
    public static final int srl_footer_pulling = 2131822228;//加载更多,下拉中
    public static final int srl_footer_release = 2131822230;//加载更多,释放
    public static final int srl_footer_refreshing = 2131822229;//加载更多,刷新中
    public static final int srl_footer_finish = 2131822225;//加载更多,完成
    public static final int srl_footer_failed = 2131822224;//加载更多,失败
    public static final int srl_footer_nothing = 2131822227;//加载更多,没有更多数据
    public static final int srl_component_falsify = 2131822222;//伪装
    
    public static final int frm_pull_down_to_refresh = 2131821336;// 下拉刷新
    public static final int frm_release_to_refresh = 2131821339;// 松开刷新
    public static final int frm_refreshing = 2131821338;// 刷新中
    public static final int frm_refresh_end = 2131821337;// 刷新完成
    
    /**
     * Declared like the other IDs, as an int with a literal value; the extra space after int in
     * this and the next few declarations has no effect.
     */
    public static final int  mLabelTextSize = 2131821437;

    public static final int  search_no_result = 2131822098;
    
    public static final int  search_hint = 2131822090;
    
    public static final int  search_content_type = 2131822088;
    
    public static final int  search_history_text = 2131822091;
    
    public static final int  copy = 2131821073;

    public static final int cancel = 2131820883;

    public static final int clear = 2131820959;

    public static final int close = 2131820963;

    public static final int attribute = 2131820655;

    public static final int qmui_tool_fixellipsize = 2131822034;

    // 以下资源ID在类初始化时赋值,不作为编译期常量内联
    static
    {
        // The static initializer runs once, when the class is first initialized, for example on
        // the first read of any blank field above. It assigns every blank final exactly once. The
        // assignments do not depend on one another, so their order does not matter, but dropping
        // or repeating one fails compilation.
        enable_shot_screen = 2131821142;
        enable_slid_close = 2131821143;
        enable_verify_restart_app = 2131821144;
        permission_camera = 2131821743;
        permission_contacts = 2131821744;
        permission_location = 2131821747;
        permission_microphone = 2131821748;
        permission_phone = 2131821749;
        permission_sms = 2131821753;
        status_hide_error = 2131822247;
        status_network_error = 2131822248;
        status_network_error_reload_tip = 2131822249;
        status_page_error = 2131822252;
        status_page_error_reload_tip = 2131822253;
        status_page_reload = 2131822256;
        status_server_error = 2131822260;
        status_server_error_reload_tip = 2131822261;
        status_server_timeout = 2131822262;
        status_server_timeout_reload_tip = 2131822263;
        status_show_error = 2131822265;
        // Any new blank field declared above needs a matching assignment in this block before the
        // class will compile.
        status_split_sign = 2131822266;
    }
}
