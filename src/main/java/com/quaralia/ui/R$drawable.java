/*
 * Holds integer identifiers for drawable resources: one public static final int per image, shape,
 * selector or animation name, so other code can refer to a drawable by a named field instead of a
 * raw number. The class has no behavior and no mutable state. Most fields are compile-time
 * constants with initializers, a small set is declared blank and filled in the static initializer,
 * and the private constructor blocks instances. Values rise with the alphabetical order of the
 * names across both kinds of field, but the runs have gaps, so code must use the named fields and
 * never compute one identifier from another.
 */
package com.quaralia.ui;

/**
 * Reading a field that has an initializer is inlined by the compiler and does not load this class.
 * Reading one of the blank finals further down triggers class initialization, which runs the
 * static block before the value is returned, so those fields are never seen unset.
 */
public final class R$drawable {
    /**
     * The picker names form one unbroken run of 14 values: 2131230740 − 2131230727 + 1 = 14.
     * Because these have constant initializers, javac copies each number into every class that
     * reads it. If a value here changes, callers compiled against the old number keep using it
     * until they are recompiled.
     */
    public static final int __picker_bg_material_item = 2131230727;
    public static final int __picker_camera = 2131230728;
    public static final int __picker_checkbox_bg = 2131230729;
    public static final int __picker_checkbox_marked = 2131230730;
    public static final int __picker_checkbox_n = 2131230731;
    public static final int __picker_delete = 2131230732;
    public static final int __picker_ic_broken_image_black_48dp = 2131230733;
    public static final int __picker_ic_camera_n = 2131230734;
    public static final int __picker_ic_camera_p = 2131230735;
    public static final int __picker_ic_delete_black_24dp = 2131230736;
    public static final int __picker_ic_delete_n = 2131230737;
    public static final int __picker_ic_delete_p = 2131230738;
    public static final int __picker_ic_photo_black_48dp = 2131230739;
    public static final int __picker_photo_bg = 2131230740;
    /**
     * The abc_ run has 86 fields, from 2131230741 to 2131230826, with no holes: 2131230826 −
     * 2131230741 + 1 = 86, matching the count of declarations. Suffixes such as _000, _015, _00001
     * and _00012 belong to separate fields, each looked up by its own name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230741;
    public static final int abc_action_bar_item_background_material = 2131230742;
    public static final int abc_btn_borderless_material = 2131230743;
    public static final int abc_btn_check_material = 2131230744;
    public static final int abc_btn_check_material_anim = 2131230745;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230746;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230747;
    public static final int abc_btn_colored_material = 2131230748;
    public static final int abc_btn_default_mtrl_shape = 2131230749;
    public static final int abc_btn_radio_material = 2131230750;
    public static final int abc_btn_radio_material_anim = 2131230751;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230752;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230753;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230754;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230755;
    public static final int abc_cab_background_internal_bg = 2131230756;
    public static final int abc_cab_background_top_material = 2131230757;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230758;
    public static final int abc_control_background_material = 2131230759;
    public static final int abc_dialog_material_background = 2131230760;
    public static final int abc_edit_text_material = 2131230761;
    public static final int abc_ic_ab_back_material = 2131230762;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230763;
    public static final int abc_ic_clear_material = 2131230764;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230765;
    public static final int abc_ic_go_search_api_material = 2131230766;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230767;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230768;
    public static final int abc_ic_menu_overflow_material = 2131230769;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230770;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230771;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230772;
    public static final int abc_ic_search_api_material = 2131230773;
    public static final int abc_ic_star_black_16dp = 2131230774;
    public static final int abc_ic_star_black_36dp = 2131230775;
    public static final int abc_ic_star_black_48dp = 2131230776;
    public static final int abc_ic_star_half_black_16dp = 2131230777;
    public static final int abc_ic_star_half_black_36dp = 2131230778;
    public static final int abc_ic_star_half_black_48dp = 2131230779;
    public static final int abc_ic_voice_search_api_material = 2131230780;
    public static final int abc_item_background_holo_dark = 2131230781;
    public static final int abc_item_background_holo_light = 2131230782;
    public static final int abc_list_divider_material = 2131230783;
    public static final int abc_list_divider_mtrl_alpha = 2131230784;
    public static final int abc_list_focused_holo = 2131230785;
    public static final int abc_list_longpressed_holo = 2131230786;
    public static final int abc_list_pressed_holo_dark = 2131230787;
    public static final int abc_list_pressed_holo_light = 2131230788;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230789;
    public static final int abc_list_selector_background_transition_holo_light = 2131230790;
    public static final int abc_list_selector_disabled_holo_dark = 2131230791;
    public static final int abc_list_selector_disabled_holo_light = 2131230792;
    public static final int abc_list_selector_holo_dark = 2131230793;
    public static final int abc_list_selector_holo_light = 2131230794;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230795;
    public static final int abc_popup_background_mtrl_mult = 2131230796;
    public static final int abc_ratingbar_indicator_material = 2131230797;
    public static final int abc_ratingbar_material = 2131230798;
    public static final int abc_ratingbar_small_material = 2131230799;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230800;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230801;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230802;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230803;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230804;
    public static final int abc_seekbar_thumb_material = 2131230805;
    public static final int abc_seekbar_tick_mark_material = 2131230806;
    public static final int abc_seekbar_track_material = 2131230807;
    public static final int abc_spinner_mtrl_am_alpha = 2131230808;
    public static final int abc_spinner_textfield_background_material = 2131230809;
    public static final int abc_switch_thumb_material = 2131230810;
    public static final int abc_switch_track_mtrl_alpha = 2131230811;
    public static final int abc_tab_indicator_material = 2131230812;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230813;
    public static final int abc_text_cursor_material = 2131230814;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230815;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230816;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230817;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230818;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230819;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230820;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230821;
    public static final int abc_textfield_default_mtrl_alpha = 2131230822;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230823;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230824;
    public static final int abc_textfield_search_material = 2131230825;
    public static final int abc_vector_test = 2131230826;
    /**
     * The run breaks here. abc_vector_test is 2131230826 but avd_hide_password is 2131230838, a
     * jump of 12. Neighbors in this class can therefore differ by more than one, and no identifier
     * can be derived by adding an offset to another.
     */
    public static final int avd_hide_password = 2131230838;
    public static final int avd_show_password = 2131230839;
    /**
     * black_background_scan is 2131230848, and the btn_ fields that follow start at 2131230851.
     * That is another jump, this time of three, before the btn_ run continues one by one up to
     * 2131230858.
     */
    public static final int black_background_scan = 2131230848;
    public static final int btn_checkbox_checked_mtrl = 2131230851;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230852;
    public static final int btn_checkbox_unchecked_mtrl = 2131230853;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230854;
    public static final int btn_radio_off_mtrl = 2131230855;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230856;
    public static final int btn_radio_on_mtrl = 2131230857;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230858;
    /**
     * The design_ fields run from 2131230954 to 2131230959. The two values just below, 2131230952
     * and 2131230953, belong to default_ptr_flip and default_ptr_rotate, which are set in the
     * static block. Scanning only these initializers for a value can miss names that are assigned
     * there.
     */
    public static final int design_bottom_navigation_item_background = 2131230954;
    public static final int design_fab_background = 2131230955;
    public static final int design_ic_visibility = 2131230956;
    public static final int design_ic_visibility_off = 2131230957;
    public static final int design_password_eye = 2131230958;
    public static final int design_snackbar_background = 2131230959;
    /**
     * Counting both kinds of field, the frm_ names cover every value from 2131230992 to
     * 2131231080, which is 89 values. Eighty-five of them have initializers in this list and four
     * are assigned in the static block. Press, click and normal variants are separate identifiers,
     * and nothing in this class links them to one another.
     */
    public static final int frm_actionsheet_bg = 2131230992;
    public static final int frm_actionsheet_bg_press = 2131230993;
    public static final int frm_actionsheet_click_bg = 2131230994;
    public static final int frm_arrows_down_btn = 2131230995;
    public static final int frm_badge_bg = 2131230996;
    public static final int frm_badge_grey_bg = 2131230997;
    public static final int frm_base_dialog_bg = 2131230998;
    /**
     * frm_btn_blue_press_bg is 2131231000 and follows frm_base_dialog_bg at 2131230998. The value
     * between them, 2131230999, is frm_btn_blue_bg, assigned in the static block. Likewise
     * 2131231001 is frm_btn_grey_bg, so the alphabetical numbering continues across both kinds of
     * field.
     */
    public static final int frm_btn_blue_press_bg = 2131231000;
    public static final int frm_btn_grey_press_bg = 2131231002;
    public static final int frm_card_bg = 2131231003;
    public static final int frm_card_bottom_bg = 2131231004;
    public static final int frm_card_bottom_press_bg = 2131231005;
    public static final int frm_card_top_bg = 2131231006;
    public static final int frm_card_top_press_bg = 2131231007;
    public static final int frm_click_btn_blue_bg = 2131231008;
    public static final int frm_click_btn_grey_bg = 2131231009;
    public static final int frm_click_card_bg = 2131231010;
    public static final int frm_click_cardbottom_bg = 2131231011;
    public static final int frm_click_cardtop_bg = 2131231012;
    public static final int frm_click_checkbox_bg = 2131231013;
    public static final int frm_click_dialog_left_btn_bg = 2131231014;
    public static final int frm_click_dialog_right_btn_bg = 2131231015;
    public static final int frm_click_dialog_single_btn_bg = 2131231016;
    public static final int frm_click_dialog_skip_browser_bg = 2131231017;
    public static final int frm_click_dialog_update_bg = 2131231018;
    public static final int frm_click_item_bg = 2131231019;
    public static final int frm_click_listitem_bg = 2131231020;
    public static final int frm_click_listitem_grey_bg = 2131231021;
    public static final int frm_click_redbtn_bg = 2131231022;
    public static final int frm_dialog_bg = 2131231023;
    public static final int frm_dialog_btn_bg = 2131231024;
    public static final int frm_dialog_btn_press_bg = 2131231025;
    public static final int frm_dialog_left_btn_bg = 2131231026;
    public static final int frm_dialog_left_btn_press_bg = 2131231027;
    public static final int frm_dialog_password_bottom_bg = 2131231028;
    public static final int frm_dialog_password_bottom_bg_press = 2131231029;
    public static final int frm_dialog_password_bottom_click_bg = 2131231030;
    public static final int frm_dialog_password_top_bg = 2131231031;
    public static final int frm_dialog_press_bg = 2131231032;
    public static final int frm_dialog_right_btn_bg = 2131231033;
    public static final int frm_dialog_right_btn_press_bg = 2131231034;
    public static final int frm_dialog_title_bg = 2131231035;
    public static final int frm_dialog_updatebtn_bg = 2131231036;
    public static final int frm_dialog_updatebtn_press_bg = 2131231037;
    public static final int frm_edit_sign_bottom_bg = 2131231038;
    public static final int frm_edit_sign_top_bg = 2131231039;
    public static final int frm_editinfo_bg = 2131231040;
    public static final int frm_edittext_bg = 2131231041;
    public static final int frm_edittext_cursor_color = 2131231042;
    public static final int frm_midevik_nav_close1_bg = 2131231043;
    public static final int frm_midevik_nav_close_bg = 2131231044;
    public static final int frm_midevik_nav_close_click1_bg = 2131231045;
    public static final int frm_midevik_nav_close_click_bg = 2131231046;
    public static final int frm_midevik_nav_close_normal_bg = 2131231047;
    public static final int frm_midevik_nav_more1_bg = 2131231048;
    public static final int frm_midevik_nav_more2_bg = 2131231049;
    public static final int frm_midevik_nav_more_bg = 2131231050;
    public static final int frm_midevik_nav_more_click1_bg = 2131231051;
    public static final int frm_midevik_nav_more_click2_bg = 2131231052;
    public static final int frm_midevik_nav_more_click_bg = 2131231053;
    public static final int frm_midevik_nav_more_click_full_bg = 2131231054;
    public static final int frm_midevik_nav_more_full_bg = 2131231055;
    public static final int frm_midevik_nav_more_normal2_bg = 2131231056;
    public static final int frm_midevik_nav_more_normal_bg = 2131231057;
    public static final int frm_midevik_nav_right_bg = 2131231058;
    public static final int frm_im_rounded_rectangle_input_bg = 2131231059;
    public static final int frm_keyboard_change = 2131231060;
    public static final int frm_keyboard_done_bg = 2131231061;
    public static final int frm_keyboard_press_bg = 2131231062;
    public static final int frm_left_shadow = 2131231063;
    public static final int frm_loading = 2131231064;
    public static final int frm_loading_bg = 2131231065;
    public static final int frm_loading_first = 2131231066;
    public static final int frm_messag_time_bg = 2131231067;
    /**
     * frm_point_blue is 2131231070 and comes after frm_messag_time_bg at 2131231067. The two
     * values in between, 2131231068 and 2131231069, are frm_nav_tab_bg and frm_nav_tab_btn_bg from
     * the static block. Their order matches the names, because "bg" sorts before "btn".
     */
    public static final int frm_point_blue = 2131231070;
    public static final int frm_point_grey = 2131231071;
    public static final int frm_point_red = 2131231072;
    public static final int frm_progress_bar_states = 2131231073;
    public static final int frm_progress_bg = 2131231074;
    public static final int frm_record_icon = 2131231075;
    public static final int frm_refresh_end = 2131231076;
    public static final int frm_refreshing = 2131231077;
    public static final int frm_searchbar_bg = 2131231078;
    public static final int frm_shoot_progressbar_drawable = 2131231079;
    public static final int frm_toast_bg = 2131231080;
    /**
     * The ic_ identifiers are sparse: 2131231109, then 2131231141, then 2131231147 through
     * 2131231150. Only the last four form an unbroken run.
     */
    public static final int ic_clock_black_24dp = 2131231109;
    public static final int ic_keyboard_black_24dp = 2131231141;
    public static final int ic_mtrl_checked_circle = 2131231147;
    public static final int ic_mtrl_chip_checked_black = 2131231148;
    public static final int ic_mtrl_chip_checked_circle = 2131231149;
    public static final int ic_mtrl_chip_close_circle = 2131231150;
    /**
     * icon_info, icon_right and icon_wrong take 2131231172 to 2131231174. The img_ group then
     * starts at once, at 2131231175.
     */
    public static final int icon_info = 2131231172;
    public static final int icon_right = 2131231173;
    public static final int icon_wrong = 2131231174;
    /**
     * The img_ fields have one identifier per name, such as img_pdf or img_zip, but the values
     * skip several times. For example, img_gif at 2131231189 is followed by img_html at
     * 2131231191, and img_rar at 2131231212 by img_svg at 2131231222. Any lookup from a name like
     * these to an icon must return the field itself, not a computed number.
     */
    public static final int img_ai = 2131231175;
    public static final int img_arrows_btn = 2131231176;
    public static final int img_avi = 2131231177;
    public static final int img_bmp = 2131231178;
    public static final int img_card_bg = 2131231179;
    public static final int img_css = 2131231180;
    public static final int img_default = 2131231181;
    public static final int img_dll = 2131231182;
    public static final int img_ejscard_loading = 2131231183;
    public static final int img_eml = 2131231184;
    public static final int img_eps = 2131231185;
    public static final int img_exe = 2131231186;
    public static final int img_file = 2131231187;
    public static final int img_fla = 2131231188;
    public static final int img_gif = 2131231189;
    public static final int img_html = 2131231191;
    public static final int img_ico = 2131231192;
    public static final int img_ind = 2131231193;
    public static final int img_jpg = 2131231194;
    public static final int img_jsf = 2131231195;
    public static final int img_midi = 2131231200;
    public static final int img_mov = 2131231201;
    public static final int img_mp3 = 2131231202;
    public static final int img_pdf = 2131231203;
    public static final int img_png = 2131231204;
    public static final int img_ppt = 2131231207;
    public static final int img_proj = 2131231208;
    public static final int img_ps = 2131231209;
    public static final int img_pst = 2131231210;
    public static final int img_pub = 2131231211;
    public static final int img_rar = 2131231212;
    public static final int img_svg = 2131231222;
    public static final int img_swf = 2131231223;
    public static final int img_tif = 2131231224;
    public static final int img_tiff = 2131231225;
    public static final int img_txt = 2131231226;
    public static final int img_url = 2131231227;
    public static final int img_vsd = 2131231228;
    public static final int img_wav = 2131231229;
    public static final int img_wma = 2131231230;
    public static final int img_wmv = 2131231231;
    public static final int img_word = 2131231232;
    public static final int img_xls = 2131231233;
    /**
     * img_zip is 2131231234. The indicator_ names assigned in the static block take 2131231236 to
     * 2131231238, right after it.
     */
    public static final int img_zip = 2131231234;
    public static final int light_backgroud_img = 2131231295;
    /**
     * The frame suffixes sort as text, so the numbering follows 1, 10, 11, 12, 2, … 9.
     * loading_first_1 is 2131231296, loading_first_10 is 2131231297, and loading_first_2 only
     * comes at 2131231300. Computing frame n as loading_first_1 + (n − 1) gives frame 10 for n =
     * 2, so an ordered frame list has to name each field.
     */
    public static final int loading_first_1 = 2131231296;
    public static final int loading_first_10 = 2131231297;
    public static final int loading_first_11 = 2131231298;
    public static final int loading_first_12 = 2131231299;
    public static final int loading_first_2 = 2131231300;
    public static final int loading_first_3 = 2131231301;
    public static final int loading_first_4 = 2131231302;
    public static final int loading_first_5 = 2131231303;
    public static final int loading_first_6 = 2131231304;
    public static final int loading_first_7 = 2131231305;
    public static final int loading_first_8 = 2131231306;
    public static final int loading_first_9 = 2131231307;
    /**
     * The ten material_ fields run without holes from 2131231311 to 2131231320.
     */
    public static final int material_cursor_drawable = 2131231311;
    public static final int material_ic_calendar_black_24dp = 2131231312;
    public static final int material_ic_clear_black_24dp = 2131231313;
    public static final int material_ic_edit_black_24dp = 2131231314;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231315;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231316;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231317;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231318;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231319;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231320;
    /**
     * The mtrl_ fields take 2131231326 to 2131231334. navigation_empty_icon follows at 2131231335,
     * and the notification block begins at 2131231336, so these three groups sit back to back.
     */
    public static final int mtrl_dialog_background = 2131231326;
    public static final int mtrl_dropdown_arrow = 2131231327;
    public static final int mtrl_ic_arrow_drop_down = 2131231328;
    public static final int mtrl_ic_arrow_drop_up = 2131231329;
    public static final int mtrl_ic_cancel = 2131231330;
    public static final int mtrl_ic_error = 2131231331;
    public static final int mtrl_popupmenu_background = 2131231332;
    public static final int mtrl_popupmenu_background_dark = 2131231333;
    public static final int mtrl_tabs_default_indicator = 2131231334;
    public static final int navigation_empty_icon = 2131231335;
    /**
     * The notification and notify_ names take twelve consecutive values, from 2131231336 to
     * 2131231347. The _normal, _pressed and _low variants are independent identifiers.
     */
    public static final int notification_action_background = 2131231336;
    public static final int notification_bg = 2131231337;
    public static final int notification_bg_low = 2131231338;
    public static final int notification_bg_low_normal = 2131231339;
    public static final int notification_bg_low_pressed = 2131231340;
    public static final int notification_bg_normal = 2131231341;
    public static final int notification_bg_normal_pressed = 2131231342;
    public static final int notification_icon_background = 2131231343;
    public static final int notification_template_icon_bg = 2131231344;
    public static final int notification_template_icon_low_bg = 2131231345;
    public static final int notification_tile_bg = 2131231346;
    public static final int notify_panel_notification_icon_bg = 2131231347;
    /**
     * The 53 qmui_ fields fill 2131231355 to 2131231407 with no holes: 2131231407 − 2131231355 + 1
     * = 53. The values show the underscore sorting below lowercase letters. For example,
     * qmui_s_switch_track is 2131231400, just before qmui_sign_count_view_bg at 2131231401.
     */
    public static final int qmui_dialog_bg = 2131231355;
    public static final int qmui_divider = 2131231356;
    public static final int qmui_divider_bottom_bitmap = 2131231357;
    public static final int qmui_divider_top_bitmap = 2131231358;
    public static final int qmui_edittext_bg_border_bottom = 2131231359;
    public static final int qmui_icon_checkbox_checked = 2131231360;
    public static final int qmui_icon_checkbox_normal = 2131231361;
    public static final int qmui_icon_checkmark = 2131231362;
    public static final int qmui_icon_chevron = 2131231363;
    public static final int qmui_icon_notify_done = 2131231364;
    public static final int qmui_icon_notify_error = 2131231365;
    public static final int qmui_icon_notify_info = 2131231366;
    public static final int qmui_icon_switch_checked = 2131231367;
    public static final int qmui_icon_switch_normal = 2131231368;
    public static final int qmui_icon_tip_new = 2131231369;
    public static final int qmui_icon_topbar_back = 2131231370;
    public static final int qmui_list_item_bg_with_border_bottom = 2131231371;
    public static final int qmui_list_item_bg_with_border_bottom_inset = 2131231372;
    public static final int qmui_list_item_bg_with_border_bottom_inset_left = 2131231373;
    public static final int qmui_list_item_bg_with_border_bottom_inset_left_pressed = 2131231374;
    public static final int qmui_list_item_bg_with_border_bottom_inset_pressed = 2131231375;
    public static final int qmui_list_item_bg_with_border_bottom_pressed = 2131231376;
    public static final int qmui_list_item_bg_with_border_top = 2131231377;
    public static final int qmui_list_item_bg_with_border_top_inset = 2131231378;
    public static final int qmui_list_item_bg_with_border_top_inset_left = 2131231379;
    public static final int qmui_list_item_bg_with_border_top_inset_left_pressed = 2131231380;
    public static final int qmui_list_item_bg_with_border_top_inset_pressed = 2131231381;
    public static final int qmui_list_item_bg_with_border_top_pressed = 2131231382;
    public static final int qmui_list_item_bg_with_double_border = 2131231383;
    public static final int qmui_list_item_bg_with_double_border_pressed = 2131231384;
    public static final int qmui_popup_arrow_down = 2131231385;
    public static final int qmui_popup_arrow_up = 2131231386;
    public static final int qmui_popup_bg = 2131231387;
    public static final int qmui_s_checkbox = 2131231388;
    public static final int qmui_s_dialog_check_mark = 2131231389;
    public static final int qmui_s_icon_switch = 2131231390;
    public static final int qmui_s_list_item_bg_with_border_bottom = 2131231391;
    public static final int qmui_s_list_item_bg_with_border_bottom_inset = 2131231392;
    public static final int qmui_s_list_item_bg_with_border_bottom_inset_left = 2131231393;
    public static final int qmui_s_list_item_bg_with_border_double = 2131231394;
    public static final int qmui_s_list_item_bg_with_border_none = 2131231395;
    public static final int qmui_s_list_item_bg_with_border_top = 2131231396;
    public static final int qmui_s_list_item_bg_with_border_top_inset = 2131231397;
    public static final int qmui_s_list_item_bg_with_border_top_inset_left = 2131231398;
    public static final int qmui_s_switch_thumb = 2131231399;
    public static final int qmui_s_switch_track = 2131231400;
    public static final int qmui_sign_count_view_bg = 2131231401;
    public static final int qmui_switch_thumb = 2131231402;
    public static final int qmui_switch_thumb_checked = 2131231403;
    public static final int qmui_switch_track = 2131231404;
    public static final int qmui_switch_track_checked = 2131231405;
    public static final int qmui_tip_dialog_bg = 2131231406;
    public static final int qmui_tips_point = 2131231407;
    /**
     * The three refreshing_ frames are consecutive, 2131231409 to 2131231411. With only
     * single-digit suffixes, numeric and text order agree here. That would stop being true once a
     * tenth frame existed, as the loading_first_ and spinner_ groups show.
     */
    public static final int refreshing_1 = 2131231409;
    public static final int refreshing_2 = 2131231410;
    public static final int refreshing_3 = 2131231411;
    /**
     * search_record_item_background is 2131231431 and search_record_item_unselect_background is
     * 2131231433. Between them sits search_record_item_click at 2131231432, which is assigned in
     * the static block.
     */
    public static final int search_record_item_background = 2131231431;
    public static final int search_record_item_unselect_background = 2131231433;
    /**
     * Same text ordering as the loading frames: spinner_0 is 2131231449, spinner_1 is 2131231450,
     * spinner_10 is 2131231451, spinner_11 is 2131231452, and spinner_2 is 2131231453. spinner_0 +
     * 2 is therefore spinner_10, not spinner_2, so frame sequences must list the fields by name.
     */
    public static final int spinner_0 = 2131231449;
    public static final int spinner_1 = 2131231450;
    public static final int spinner_10 = 2131231451;
    public static final int spinner_11 = 2131231452;
    public static final int spinner_2 = 2131231453;
    public static final int spinner_3 = 2131231454;
    public static final int spinner_4 = 2131231455;
    public static final int spinner_5 = 2131231456;
    public static final int spinner_6 = 2131231457;
    public static final int spinner_7 = 2131231458;
    public static final int spinner_8 = 2131231459;
    public static final int spinner_9 = 2131231460;
    /**
     * These last constants take 2131231493 to 2131231496. tooltip_frame_light holds the highest
     * value in the class.
     */
    public static final int test_custom_background = 2131231493;
    public static final int toast_shape = 2131231494;
    public static final int tooltip_frame_dark = 2131231495;
    public static final int tooltip_frame_light = 2131231496;
    /**
     * These blank finals are not constant variables. Their values are read from this class at run
     * time instead of being copied into callers. They also cannot be used as switch case labels or
     * annotation element values, both of which need constant expressions. Declaration order
     * differs from value order: default_ptr_rotate is declared first yet has the larger value,
     * 2131230953. That is harmless because each field is assigned on its own.
     */
    public static final int default_ptr_rotate;
    public static final int default_ptr_flip;
    public static final int frm_btn_blue_bg;
    public static final int frm_btn_grey_bg;
    public static final int frm_nav_tab_btn_bg;
    public static final int frm_nav_tab_bg;
    public static final int indicator_arrow;
    public static final int indicator_bg_bottom;
    public static final int indicator_bg_top;
    public static final int search_record_item_click;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Every blank final declared above must be assigned exactly once in this block. The
        // compiler rejects the class if one is left unassigned or assigned twice, so adding such a
        // field means adding its line here. No assignment reads another field, so the order of
        // these lines does not matter.
        default_ptr_flip = 2131230952;
        default_ptr_rotate = 2131230953;
        frm_btn_blue_bg = 2131230999;
        frm_btn_grey_bg = 2131231001;
        frm_nav_tab_bg = 2131231068;
        frm_nav_tab_btn_bg = 2131231069;
        indicator_arrow = 2131231236;
        indicator_bg_bottom = 2131231237;
        indicator_bg_top = 2131231238;
        search_record_item_click = 2131231432;
    }

    /**
     * Together with the final class modifier, this private constructor means no instance or
     * subclass can exist. Every use of this class goes through its static fields.
     */
    private R$drawable() {
    }
}
