/*
 * Holds 812 named int constants, one public static final field per line, whose values rise by
 * exactly one from each field to the next, from 0x7f080007 to 0x7f080332, so no two fields share a
 * value. Nothing here runs: there are no methods, no mutable state and no initialization order to
 * respect. The class is final with a single private constructor, so it is used only through its
 * static fields. Because every field is a compile-time constant, the Java compiler copies the
 * number into each class that reads it, and a changed value only reaches another class once that
 * class is recompiled.
 */
package com.quaralia.workarea;

/**
 * Each value packs three parts that plain bit arithmetic recovers: value >>> 24 gives 0x7f, (value
 * >>> 16) & 0xFF gives 0x08 for every field in this class, and value & 0xFFFF gives the entry
 * index. For __picker_camera, 0x7f080008 splits into 0x7f, 0x08 and entry 8. In the Android
 * resource-ID layout these three parts are the package, the type and the entry. The largest entry
 * here, 0x332 or 818, sits far below the 16-bit limit of 65535.
 */
public final class R$drawable {
    /**
     * The fourteen fields that start with two underscores take entries 7 through 20, 0x7f080007 to
     * 0x7f080014, ahead of every abc_ field; in ASCII '_' is 0x5F, below every lowercase letter.
     * Printed with Integer.toString, 0x7f080007 reads as 2131230727, and the class's highest
     * value, 0x7f080332, reads as 2131231538, which helps when matching a decimal number from a
     * log to a field here.
     */
    public static final int __picker_bg_material_item = 0x7f080007;
    public static final int __picker_camera = 0x7f080008;
    /**
     * The three checkbox fields run 0x7f080009, 0x7f08000a and 0x7f08000b. Code that wants the
     * marked state must name __picker_checkbox_marked and not compute __picker_checkbox_bg + 1:
     * the sum happens to match in this list, but nothing in the class promises that two fields
     * keep their spacing after a name is added or removed.
     */
    public static final int __picker_checkbox_bg = 0x7f080009;
    public static final int __picker_checkbox_marked = 0x7f08000a;
    public static final int __picker_checkbox_n = 0x7f08000b;
    public static final int __picker_delete = 0x7f08000c;
    public static final int __picker_ic_broken_image_black_48dp = 0x7f08000d;
    /**
     * The _n and _p pairs sit next to each other, camera at 0x7f08000e and 0x7f08000f and delete
     * at 0x7f080011 and 0x7f080012, with __picker_ic_delete_black_24dp in front of the delete pair
     * at 0x7f080010. The pairing exists only in the names; no field here links the two values.
     */
    public static final int __picker_ic_camera_n = 0x7f08000e;
    public static final int __picker_ic_camera_p = 0x7f08000f;
    public static final int __picker_ic_delete_black_24dp = 0x7f080010;
    public static final int __picker_ic_delete_n = 0x7f080011;
    public static final int __picker_ic_delete_p = 0x7f080012;
    public static final int __picker_ic_photo_black_48dp = 0x7f080013;
    public static final int __picker_photo_bg = 0x7f080014;
    /**
     * The 86 fields prefixed abc_ fill one unbroken block, entries 21 through 106, 0x7f080015 to
     * 0x7f08006a. Renaming one of them changes only the identifier that callers must write.
     * Changing its number has no effect on classes already compiled against the old constant until
     * they are rebuilt, since each of those classes holds its own copy.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080015;
    public static final int abc_action_bar_item_background_material = 0x7f080016;
    public static final int abc_btn_borderless_material = 0x7f080017;
    public static final int abc_btn_check_material = 0x7f080018;
    public static final int abc_btn_check_material_anim = 0x7f080019;
    /**
     * These frame-style suffixes are zero-padded, so their numeric order and their declared order
     * agree: abc_btn_check_to_on_mtrl_000 is 0x7f08001a and _015 is 0x7f08001b. The radio pair
     * below uses the same padding at 0x7f080020 and 0x7f080021. Several groups further down use
     * unpadded numbers and so do not keep this property.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08001a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08001b;
    public static final int abc_btn_colored_material = 0x7f08001c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08001d;
    public static final int abc_btn_radio_material = 0x7f08001e;
    public static final int abc_btn_radio_material_anim = 0x7f08001f;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080020;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080021;
    /**
     * These two switch frames are padded to five digits, 00001 at 0x7f080022 and 00012 at
     * 0x7f080023, while the check and radio frames above use three. The width differs from group
     * to group, so no single format string can build every frame name from a number.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080022;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080023;
    public static final int abc_cab_background_internal_bg = 0x7f080024;
    public static final int abc_cab_background_top_material = 0x7f080025;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080026;
    public static final int abc_control_background_material = 0x7f080027;
    public static final int abc_dialog_material_background = 0x7f080028;
    public static final int abc_edit_text_material = 0x7f080029;
    public static final int abc_ic_ab_back_material = 0x7f08002a;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08002b;
    public static final int abc_ic_clear_material = 0x7f08002c;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002d;
    public static final int abc_ic_go_search_api_material = 0x7f08002e;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002f;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080030;
    public static final int abc_ic_menu_overflow_material = 0x7f080031;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080032;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080033;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080034;
    public static final int abc_ic_search_api_material = 0x7f080035;
    /**
     * All full-star sizes come before the half-star sizes. abc_ic_star_black_16dp is 0x7f080036
     * and abc_ic_star_half_black_16dp is 0x7f080039, three apart. That gap comes from how this
     * list is laid out, not from the names, so it cannot be relied on to map a full star to its
     * half twin.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080036;
    public static final int abc_ic_star_black_36dp = 0x7f080037;
    public static final int abc_ic_star_black_48dp = 0x7f080038;
    public static final int abc_ic_star_half_black_16dp = 0x7f080039;
    public static final int abc_ic_star_half_black_36dp = 0x7f08003a;
    public static final int abc_ic_star_half_black_48dp = 0x7f08003b;
    public static final int abc_ic_voice_search_api_material = 0x7f08003c;
    /**
     * Each _dark field here comes one before its _light twin, for example 0x7f08003d and
     * 0x7f08003e, matching 'd' before 'l'. Code that picks a theme variant still has to name the
     * field it wants rather than add an offset.
     */
    public static final int abc_item_background_holo_dark = 0x7f08003d;
    public static final int abc_item_background_holo_light = 0x7f08003e;
    public static final int abc_list_divider_material = 0x7f08003f;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080040;
    public static final int abc_list_focused_holo = 0x7f080041;
    public static final int abc_list_longpressed_holo = 0x7f080042;
    public static final int abc_list_pressed_holo_dark = 0x7f080043;
    public static final int abc_list_pressed_holo_light = 0x7f080044;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080045;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080046;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080047;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080048;
    public static final int abc_list_selector_holo_dark = 0x7f080049;
    public static final int abc_list_selector_holo_light = 0x7f08004a;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08004b;
    public static final int abc_popup_background_mtrl_mult = 0x7f08004c;
    public static final int abc_ratingbar_indicator_material = 0x7f08004d;
    public static final int abc_ratingbar_material = 0x7f08004e;
    public static final int abc_ratingbar_small_material = 0x7f08004f;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080050;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080051;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080052;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080053;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080054;
    public static final int abc_seekbar_thumb_material = 0x7f080055;
    public static final int abc_seekbar_tick_mark_material = 0x7f080056;
    public static final int abc_seekbar_track_material = 0x7f080057;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080058;
    public static final int abc_spinner_textfield_background_material = 0x7f080059;
    public static final int abc_switch_thumb_material = 0x7f08005a;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08005b;
    public static final int abc_tab_indicator_material = 0x7f08005c;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08005d;
    public static final int abc_text_cursor_material = 0x7f08005e;
    /**
     * The six text-selection handle fields run left, middle, right, each as a dark and light pair,
     * from 0x7f08005f to 0x7f080064. Right-light, at 0x7f080064, is five past left-dark, at
     * 0x7f08005f.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08005f;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080060;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080061;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080062;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080063;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080064;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080065;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080066;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080067;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080068;
    public static final int abc_textfield_search_material = 0x7f080069;
    /**
     * abc_vector_test closes the abc_ block at 0x7f08006a, and anim_down follows at 0x7f08006b
     * with no gap. Every boundary between prefixes in this class is seamless in the same way, so
     * the end of one group is always one below the start of the next.
     */
    public static final int abc_vector_test = 0x7f08006a;
    /**
     * The eight anim_ fields take 0x7f08006b through 0x7f080072. anim_up comes before
     * anim_up_down, at 0x7f080071 and 0x7f080072, because a name that is a prefix of another sorts
     * first.
     */
    public static final int anim_down = 0x7f08006b;
    public static final int anim_eye = 0x7f08006c;
    public static final int anim_left = 0x7f08006d;
    public static final int anim_mouth = 0x7f08006e;
    public static final int anim_right = 0x7f08006f;
    public static final int anim_shake = 0x7f080070;
    public static final int anim_up = 0x7f080071;
    public static final int anim_up_down = 0x7f080072;
    /**
     * app_icn at 0x7f080073 and appboot_ic_exception at 0x7f080074 sit between the anim_ group and
     * arrow_down. Their names are used as they stand.
     */
    public static final int app_icn = 0x7f080073;
    public static final int appboot_ic_exception = 0x7f080074;
    public static final int arrow_down = 0x7f080075;
    public static final int avd_hide_password = 0x7f080076;
    public static final int avd_show_password = 0x7f080077;
    /**
     * Six bg_round_time_out fields run from 0x7f080078 to 0x7f08007d: first the bare name, then
     * the suffixes _black, _custom, _pic_bck, _recollect_btn and _return_btn in character order.
     */
    public static final int bg_round_time_out = 0x7f080078;
    public static final int bg_round_time_out_black = 0x7f080079;
    public static final int bg_round_time_out_custom = 0x7f08007a;
    public static final int bg_round_time_out_pic_bck = 0x7f08007b;
    public static final int bg_round_time_out_recollect_btn = 0x7f08007c;
    public static final int bg_round_time_out_return_btn = 0x7f08007d;
    /**
     * bjm_img_yz_im_alert_icon and bjm_spinner_bg hold the two bjm_ entries, 0x7f08007e and
     * 0x7f08007f.
     */
    public static final int bjm_img_yz_im_alert_icon = 0x7f08007e;
    public static final int bjm_spinner_bg = 0x7f08007f;
    public static final int black_background_scan = 0x7f080080;
    public static final int brush_checkbox_false = 0x7f080081;
    public static final int brush_checkbox_true = 0x7f080082;
    /**
     * The eight btn_ fields, 0x7f080083 to 0x7f08008a, put each static checkbox or radio state
     * next to its animation field. btn_checkbox_checked_mtrl is 0x7f080083 and
     * btn_checkbox_checked_to_unchecked_mtrl_animation is 0x7f080084.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080083;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080084;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080085;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080086;
    public static final int btn_radio_off_mtrl = 0x7f080087;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080088;
    public static final int btn_radio_on_mtrl = 0x7f080089;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08008a;
    /**
     * The 82 bzt_ fields fill entries 139 through 220, 0x7f08008b to 0x7f0800dc, the
     * second-largest group after frm_. Adding a field in the middle of such a block would shift
     * every later value by one, and any class compiled before that change would keep the old
     * numbers.
     */
    public static final int bzt_account_delete = 0x7f08008b;
    public static final int bzt_alert_dialog_bg = 0x7f08008c;
    public static final int bzt_click_btn_blue_bg = 0x7f08008d;
    public static final int bzt_click_btn_grey_bg = 0x7f08008e;
    public static final int bzt_click_et_grey_bg = 0x7f08008f;
    public static final int bzt_dialog_bg = 0x7f080090;
    public static final int bzt_dialog_updatebtn_bg = 0x7f080091;
    public static final int bzt_dialog_updatebtn_close_bg = 0x7f080092;
    public static final int bzt_editpassword_bg = 0x7f080093;
    public static final int bzt_img_accountlist_pulldown_icon = 0x7f080094;
    public static final int bzt_img_cancel_btn_bg = 0x7f080095;
    public static final int bzt_img_cert_apply_icon = 0x7f080096;
    public static final int bzt_img_code_btn = 0x7f080097;
    public static final int bzt_img_code_btn_icon = 0x7f080098;
    public static final int bzt_img_code_icon = 0x7f080099;
    public static final int bzt_img_control_of_stamping_icon = 0x7f08009a;
    /**
     * The four bzt_img_cut_platform_ colour variants take 0x7f08009b to 0x7f08009e in the order
     * blue, green, orange, purple. A colour name maps to its field only through the identifier.
     */
    public static final int bzt_img_cut_platform_blue_icon = 0x7f08009b;
    public static final int bzt_img_cut_platform_green_icon = 0x7f08009c;
    public static final int bzt_img_cut_platform_orange_icon = 0x7f08009d;
    public static final int bzt_img_cut_platform_purple_icon = 0x7f08009e;
    public static final int bzt_img_delete = 0x7f08009f;
    public static final int bzt_img_electronic_mail_icon = 0x7f0800a0;
    public static final int bzt_img_function = 0x7f0800a1;
    public static final int bzt_img_function_arrowhead = 0x7f0800a2;
    public static final int bzt_img_function_notice = 0x7f0800a3;
    public static final int bzt_img_general_icon_nosearch_bg = 0x7f0800a4;
    public static final int bzt_img_grey_bg = 0x7f0800a5;
    public static final int bzt_img_home_alert_icon = 0x7f0800a6;
    public static final int bzt_img_home_cut_bg = 0x7f0800a7;
    public static final int bzt_img_home_cut_to_bg = 0x7f0800a8;
    public static final int bzt_img_home_expired_icon = 0x7f0800a9;
    /**
     * bzt_img_home_location_bg, bg2 and bg3 take 0x7f0800aa, 0x7f0800ab and 0x7f0800ac, with the
     * unnumbered name first. bzt_img_home_location_icon follows at 0x7f0800ad.
     */
    public static final int bzt_img_home_location_bg = 0x7f0800aa;
    public static final int bzt_img_home_location_bg2 = 0x7f0800ab;
    public static final int bzt_img_home_location_bg3 = 0x7f0800ac;
    public static final int bzt_img_home_location_icon = 0x7f0800ad;
    public static final int bzt_img_login_account_icon = 0x7f0800ae;
    public static final int bzt_img_login_bg = 0x7f0800af;
    public static final int bzt_img_login_btn_close_icon = 0x7f0800b0;
    /**
     * The closed-eyes and open-eyes login icons are not adjacent: closed is 0x7f0800b1, the lock
     * icon sits at 0x7f0800b2, and open is 0x7f0800b3. Toggling between the two means naming both
     * fields, not stepping by one.
     */
    public static final int bzt_img_login_btn_closed_eyes_icon = 0x7f0800b1;
    public static final int bzt_img_login_btn_lock_icon = 0x7f0800b2;
    public static final int bzt_img_login_btn_open_eyes_icon = 0x7f0800b3;
    public static final int bzt_img_login_btn_wx_icon = 0x7f0800b4;
    public static final int bzt_img_login_get_code_again_bg = 0x7f0800b5;
    public static final int bzt_img_login_get_code_bg = 0x7f0800b6;
    public static final int bzt_img_login_password_icon = 0x7f0800b7;
    public static final int bzt_img_login_phone_icon = 0x7f0800b8;
    public static final int bzt_img_masking_out_know_btn = 0x7f0800b9;
    public static final int bzt_img_maskingout_bg = 0x7f0800ba;
    public static final int bzt_img_message = 0x7f0800bb;
    public static final int bzt_img_message_arrowhead = 0x7f0800bc;
    public static final int bzt_img_message_error_dialog = 0x7f0800bd;
    public static final int bzt_img_message_notice = 0x7f0800be;
    public static final int bzt_img_mobile_icon = 0x7f0800bf;
    public static final int bzt_img_module = 0x7f0800c0;
    public static final int bzt_img_module_arrowhead = 0x7f0800c1;
    public static final int bzt_img_module_notice = 0x7f0800c2;
    public static final int bzt_img_nav_btn_closed_icon = 0x7f0800c3;
    public static final int bzt_img_onepass_btn = 0x7f0800c4;
    public static final int bzt_img_operate_btn_bg = 0x7f0800c5;
    public static final int bzt_img_other_card = 0x7f0800c6;
    public static final int bzt_img_other_card_arrowhead = 0x7f0800c7;
    public static final int bzt_img_other_card_notice = 0x7f0800c8;
    public static final int bzt_img_picture_close = 0x7f0800c9;
    public static final int bzt_img_portal_arrowhead = 0x7f0800ca;
    public static final int bzt_img_portal_cut = 0x7f0800cb;
    public static final int bzt_img_portal_notice = 0x7f0800cc;
    public static final int bzt_img_pwd_btn = 0x7f0800cd;
    public static final int bzt_img_pwd_icon = 0x7f0800ce;
    public static final int bzt_img_scan_icon = 0x7f0800cf;
    /**
     * bzt_img_secret_checked at 0x7f0800d0 comes before bzt_img_secret_unchecked at 0x7f0800d1,
     * since 'c' comes before 'u'.
     */
    public static final int bzt_img_secret_checked = 0x7f0800d0;
    public static final int bzt_img_secret_unchecked = 0x7f0800d1;
    public static final int bzt_img_top_bg = 0x7f0800d2;
    public static final int bzt_img_update_bg = 0x7f0800d3;
    public static final int bzt_img_warnning = 0x7f0800d4;
    public static final int bzt_img_wx_btn = 0x7f0800d5;
    public static final int bzt_img_wx_icon = 0x7f0800d6;
    /**
     * These three steps are named by words, so their order is the order of the letters, not of the
     * numbers: one is 0x7f0800d7, three is 0x7f0800d8 and two is 0x7f0800d9. Code that walks the
     * steps must list the fields one, two, three by name; stepping up from bzt_init_one would
     * visit three before two.
     */
    public static final int bzt_init_one = 0x7f0800d7;
    public static final int bzt_init_three = 0x7f0800d8;
    public static final int bzt_init_two = 0x7f0800d9;
    public static final int bzt_login_linearlayout_syle = 0x7f0800da;
    public static final int bzt_onepass_loginbtn_bg = 0x7f0800db;
    public static final int bzt_wechat_login_img = 0x7f0800dc;
    public static final int check_list_item_checked = 0x7f0800dd;
    public static final int check_list_item_normal = 0x7f0800de;
    public static final int check_password_dialog_border = 0x7f0800df;
    /**
     * The eight collect_ fields run from 0x7f0800e0 to 0x7f0800e7. The four circle-button shapes
     * come in the order grey_normal, grey_p, normal, p, from 0x7f0800e4 to 0x7f0800e7.
     */
    public static final int collect_image_close_selector = 0x7f0800e0;
    public static final int collect_image_voice_selector = 0x7f0800e1;
    public static final int collect_suc_fai_button_recollect_selector = 0x7f0800e2;
    public static final int collect_suc_fai_button_return_selector = 0x7f0800e3;
    public static final int collect_suc_fai_shape_circle_button_grey_normal = 0x7f0800e4;
    public static final int collect_suc_fai_shape_circle_button_grey_p = 0x7f0800e5;
    public static final int collect_suc_fai_shape_circle_button_normal = 0x7f0800e6;
    public static final int collect_suc_fai_shape_circle_button_p = 0x7f0800e7;
    /**
     * default_ptr_flip at 0x7f0800e8 and default_ptr_rotate at 0x7f0800e9 are the only two
     * default_ptr_ fields.
     */
    public static final int default_ptr_flip = 0x7f0800e8;
    public static final int default_ptr_rotate = 0x7f0800e9;
    /**
     * The six design_ fields take 0x7f0800ea to 0x7f0800ef. design_ic_visibility comes just before
     * design_ic_visibility_off, at 0x7f0800ec and 0x7f0800ed.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0800ea;
    public static final int design_fab_background = 0x7f0800eb;
    public static final int design_ic_visibility = 0x7f0800ec;
    public static final int design_ic_visibility_off = 0x7f0800ed;
    public static final int design_password_eye = 0x7f0800ee;
    public static final int design_snackbar_background = 0x7f0800ef;
    /**
     * The 23 dialog_ fields run from 0x7f0800f0 to 0x7f080106. Most of them are dialog_timeout_
     * entries laid out in triples, as described below.
     */
    public static final int dialog_bg = 0x7f0800f0;
    public static final int dialog_btn_blue = 0x7f0800f1;
    public static final int dialog_btn_white = 0x7f0800f2;
    public static final int dialog_loading = 0x7f0800f3;
    public static final int dialog_sender_select_shape = 0x7f0800f4;
    /**
     * Each timeout drawable comes as a triple, with the plain name first and then _black and
     * _custom, for example 0x7f0800f5, 0x7f0800f6 and 0x7f0800f7 for the recollect selector.
     * Within this list variant k of a base sits at base + k for k = 0, 1, 2, but that holds only
     * because of how these lines are arranged.
     */
    public static final int dialog_timeout_button_recollect_selector = 0x7f0800f5;
    public static final int dialog_timeout_button_recollect_selector_black = 0x7f0800f6;
    public static final int dialog_timeout_button_recollect_selector_custom = 0x7f0800f7;
    public static final int dialog_timeout_button_return_selector = 0x7f0800f8;
    public static final int dialog_timeout_button_return_selector_black = 0x7f0800f9;
    public static final int dialog_timeout_button_return_selector_custom = 0x7f0800fa;
    /**
     * The circle-button shapes run grey_normal (0x7f0800fb to 0x7f0800fd), grey_p (0x7f0800fe to
     * 0x7f080100), normal (0x7f080101 to 0x7f080103) and p (0x7f080104 to 0x7f080106).
     * grey_p_custom, at 0x7f080100, is entry 256, the first entry whose index needs more than
     * eight bits; the 16-bit entry field holds it without any special case.
     */
    public static final int dialog_timeout_shape_circle_button_grey_normal = 0x7f0800fb;
    public static final int dialog_timeout_shape_circle_button_grey_normal_black = 0x7f0800fc;
    public static final int dialog_timeout_shape_circle_button_grey_normal_custom = 0x7f0800fd;
    public static final int dialog_timeout_shape_circle_button_grey_p = 0x7f0800fe;
    public static final int dialog_timeout_shape_circle_button_grey_p_black = 0x7f0800ff;
    public static final int dialog_timeout_shape_circle_button_grey_p_custom = 0x7f080100;
    public static final int dialog_timeout_shape_circle_button_normal = 0x7f080101;
    public static final int dialog_timeout_shape_circle_button_normal_black = 0x7f080102;
    public static final int dialog_timeout_shape_circle_button_normal_custom = 0x7f080103;
    public static final int dialog_timeout_shape_circle_button_p = 0x7f080104;
    public static final int dialog_timeout_shape_circle_button_p_black = 0x7f080105;
    public static final int dialog_timeout_shape_circle_button_p_custom = 0x7f080106;
    /**
     * Four fields carry hex-looking suffixes and take 0x7f080107 to 0x7f08010a. Their values come
     * from their place in the list, not from their suffixes: drawable_00000000 is 0x7f080107, not
     * anything derived from its zeros.
     */
    public static final int drawable_00000000 = 0x7f080107;
    public static final int drawable_6A7DFD = 0x7f080108;
    public static final int drawable_F0EAECFB = 0x7f080109;
    public static final int drawable_ffffff = 0x7f08010a;
    /**
     * ejs_progress_bar_states at 0x7f08010b, emotionstore_progresscancelbtn at 0x7f08010c and
     * midevik_loading at 0x7f08010d come before float_window_log_right_bg at 0x7f08010e. A field's
     * value is found by reading its own line, not by where its name would fall alphabetically.
     */
    public static final int ejs_progress_bar_states = 0x7f08010b;
    public static final int emotionstore_progresscancelbtn = 0x7f08010c;
    public static final int midevik_loading = 0x7f08010d;
    /**
     * The two float_window_ fields take 0x7f08010e and 0x7f08010f, with _log_right_bg before
     * _logo_left_bg because 'g_' sorts before 'go'.
     */
    public static final int float_window_log_right_bg = 0x7f08010e;
    public static final int float_window_logo_left_bg = 0x7f08010f;
    /**
     * The 89 frm_ fields fill entries 272 through 360, 0x7f080110 to 0x7f080168, the largest group
     * in the class. They include a run of 16 frm_midevik_nav_ fields further down.
     */
    public static final int frm_actionsheet_bg = 0x7f080110;
    public static final int frm_actionsheet_bg_press = 0x7f080111;
    public static final int frm_actionsheet_click_bg = 0x7f080112;
    public static final int frm_arrows_down_btn = 0x7f080113;
    /**
     * frm_badge_bg at 0x7f080114 comes before frm_badge_grey_bg at 0x7f080115. The bare _bg ending
     * sorts ahead of a longer middle segment, since 'b' is below 'g'.
     */
    public static final int frm_badge_bg = 0x7f080114;
    public static final int frm_badge_grey_bg = 0x7f080115;
    public static final int frm_base_dialog_bg = 0x7f080116;
    /**
     * The button backgrounds pair a normal field with a press field: blue at 0x7f080117 and
     * 0x7f080118, grey at 0x7f080119 and 0x7f08011a. The press field is one higher than its normal
     * twin only within this block.
     */
    public static final int frm_btn_blue_bg = 0x7f080117;
    public static final int frm_btn_blue_press_bg = 0x7f080118;
    public static final int frm_btn_grey_bg = 0x7f080119;
    public static final int frm_btn_grey_press_bg = 0x7f08011a;
    public static final int frm_card_bg = 0x7f08011b;
    public static final int frm_card_bottom_bg = 0x7f08011c;
    public static final int frm_card_bottom_press_bg = 0x7f08011d;
    public static final int frm_card_top_bg = 0x7f08011e;
    public static final int frm_card_top_press_bg = 0x7f08011f;
    public static final int frm_click_btn_blue_bg = 0x7f080120;
    public static final int frm_click_btn_grey_bg = 0x7f080121;
    public static final int frm_click_card_bg = 0x7f080122;
    public static final int frm_click_cardbottom_bg = 0x7f080123;
    public static final int frm_click_cardtop_bg = 0x7f080124;
    public static final int frm_click_checkbox_bg = 0x7f080125;
    /**
     * The five frm_click_dialog_ fields run from 0x7f080126 to 0x7f08012a in the order left,
     * right, single, skip_browser, update.
     */
    public static final int frm_click_dialog_left_btn_bg = 0x7f080126;
    public static final int frm_click_dialog_right_btn_bg = 0x7f080127;
    public static final int frm_click_dialog_single_btn_bg = 0x7f080128;
    public static final int frm_click_dialog_skip_browser_bg = 0x7f080129;
    public static final int frm_click_dialog_update_bg = 0x7f08012a;
    public static final int frm_click_item_bg = 0x7f08012b;
    public static final int frm_click_listitem_bg = 0x7f08012c;
    public static final int frm_click_listitem_grey_bg = 0x7f08012d;
    public static final int frm_click_redbtn_bg = 0x7f08012e;
    public static final int frm_dialog_bg = 0x7f08012f;
    public static final int frm_dialog_btn_bg = 0x7f080130;
    public static final int frm_dialog_btn_press_bg = 0x7f080131;
    public static final int frm_dialog_left_btn_bg = 0x7f080132;
    public static final int frm_dialog_left_btn_press_bg = 0x7f080133;
    /**
     * The password dialog fields put bottom before top, 0x7f080134 to 0x7f080137.
     * frm_dialog_password_bottom_bg_press at 0x7f080135 sits between the bare bottom field and the
     * bottom click field.
     */
    public static final int frm_dialog_password_bottom_bg = 0x7f080134;
    public static final int frm_dialog_password_bottom_bg_press = 0x7f080135;
    public static final int frm_dialog_password_bottom_click_bg = 0x7f080136;
    public static final int frm_dialog_password_top_bg = 0x7f080137;
    public static final int frm_dialog_press_bg = 0x7f080138;
    public static final int frm_dialog_right_btn_bg = 0x7f080139;
    public static final int frm_dialog_right_btn_press_bg = 0x7f08013a;
    public static final int frm_dialog_title_bg = 0x7f08013b;
    public static final int frm_dialog_updatebtn_bg = 0x7f08013c;
    public static final int frm_dialog_updatebtn_press_bg = 0x7f08013d;
    public static final int frm_edit_sign_bottom_bg = 0x7f08013e;
    public static final int frm_edit_sign_top_bg = 0x7f08013f;
    public static final int frm_editinfo_bg = 0x7f080140;
    public static final int frm_edittext_bg = 0x7f080141;
    public static final int frm_edittext_cursor_color = 0x7f080142;
    /**
     * The 16 frm_midevik_nav_ fields run from 0x7f080143 to 0x7f080152. In this run a digit placed
     * before _bg puts the numbered field first: close1_bg at 0x7f080143 comes before close_bg at
     * 0x7f080144, and more1, more2 and more sit at 0x7f080148, 0x7f080149 and 0x7f08014a.
     */
    public static final int frm_midevik_nav_close1_bg = 0x7f080143;
    public static final int frm_midevik_nav_close_bg = 0x7f080144;
    public static final int frm_midevik_nav_close_click1_bg = 0x7f080145;
    public static final int frm_midevik_nav_close_click_bg = 0x7f080146;
    public static final int frm_midevik_nav_close_normal_bg = 0x7f080147;
    public static final int frm_midevik_nav_more1_bg = 0x7f080148;
    public static final int frm_midevik_nav_more2_bg = 0x7f080149;
    public static final int frm_midevik_nav_more_bg = 0x7f08014a;
    public static final int frm_midevik_nav_more_click1_bg = 0x7f08014b;
    public static final int frm_midevik_nav_more_click2_bg = 0x7f08014c;
    public static final int frm_midevik_nav_more_click_bg = 0x7f08014d;
    public static final int frm_midevik_nav_more_click_full_bg = 0x7f08014e;
    public static final int frm_midevik_nav_more_full_bg = 0x7f08014f;
    /**
     * "frm_midevik_nav_more_normal2_bg" at 0x7f080150 precedes "frm_midevik_nav_more_normal_bg" at
     * 0x7f080151 because '2' (0x32) sorts below '_' (0x5F).
     */
    public static final int frm_midevik_nav_more_normal2_bg = 0x7f080150;
    public static final int frm_midevik_nav_more_normal_bg = 0x7f080151;
    public static final int frm_midevik_nav_right_bg = 0x7f080152;
    /**
     * frm_im_rounded_rectangle_input_bg takes 0x7f080153, directly after frm_midevik_nav_right_bg
     * at 0x7f080152. As elsewhere in this class, values follow the order of declaration, so only
     * the field's own line gives its number.
     */
    public static final int frm_im_rounded_rectangle_input_bg = 0x7f080153;
    public static final int frm_keyboard_change = 0x7f080154;
    public static final int frm_keyboard_done_bg = 0x7f080155;
    public static final int frm_keyboard_press_bg = 0x7f080156;
    public static final int frm_left_shadow = 0x7f080157;
    /**
     * frm_loading, frm_loading_bg and frm_loading_first take 0x7f080158, 0x7f080159 and
     * 0x7f08015a, with the bare name first.
     */
    public static final int frm_loading = 0x7f080158;
    public static final int frm_loading_bg = 0x7f080159;
    public static final int frm_loading_first = 0x7f08015a;
    public static final int frm_messag_time_bg = 0x7f08015b;
    public static final int frm_nav_tab_bg = 0x7f08015c;
    public static final int frm_nav_tab_btn_bg = 0x7f08015d;
    /**
     * The three frm_point_ colours run blue, grey, red at 0x7f08015e to 0x7f080160.
     */
    public static final int frm_point_blue = 0x7f08015e;
    public static final int frm_point_grey = 0x7f08015f;
    public static final int frm_point_red = 0x7f080160;
    public static final int frm_progress_bar_states = 0x7f080161;
    public static final int frm_progress_bg = 0x7f080162;
    public static final int frm_record_icon = 0x7f080163;
    /**
     * frm_refresh_end at 0x7f080164 comes before frm_refreshing at 0x7f080165, since '_' (0x5F)
     * sorts below 'i'.
     */
    public static final int frm_refresh_end = 0x7f080164;
    public static final int frm_refreshing = 0x7f080165;
    public static final int frm_searchbar_bg = 0x7f080166;
    public static final int frm_shoot_progressbar_drawable = 0x7f080167;
    public static final int frm_toast_bg = 0x7f080168;
    /**
     * The twelve gbt_ fields take 0x7f080169 to 0x7f080174, ending with gbt_main_module_cut_style.
     */
    public static final int gbt_circle_camera_btn = 0x7f080169;
    public static final int gbt_circle_camera_img = 0x7f08016a;
    public static final int gbt_click_btn_white_bg = 0x7f08016b;
    public static final int gbt_img_cert_apply_icon = 0x7f08016c;
    public static final int gbt_img_control_of_stamping_icon = 0x7f08016d;
    public static final int gbt_img_cut_icon = 0x7f08016e;
    public static final int gbt_img_electronic_mail_icon = 0x7f08016f;
    public static final int gbt_img_login_top_bg = 0x7f080170;
    public static final int gbt_img_main_module_top_bg = 0x7f080171;
    public static final int gbt_img_scan_icon = 0x7f080172;
    public static final int gbt_login_app_name_icon = 0x7f080173;
    public static final int gbt_main_module_cut_style = 0x7f080174;
    /**
     * getcode_bg at 0x7f080175 and getcodeunclick_bg at 0x7f080176 differ only by the unclick
     * segment.
     */
    public static final int getcode_bg = 0x7f080175;
    public static final int getcodeunclick_bg = 0x7f080176;
    public static final int gradient_shape = 0x7f080177;
    /**
     * The six handwrite_ fields run left-clicked, left-normal, right-clicked and right-normal nav
     * images, then the left and right selectors, from 0x7f080178 to 0x7f08017d.
     */
    public static final int handwrite_left_clicked_nav = 0x7f080178;
    public static final int handwrite_left_normal_nav = 0x7f080179;
    public static final int handwrite_right_clicked_nav = 0x7f08017a;
    public static final int handwrite_right_normal_nav = 0x7f08017b;
    public static final int handwrite_selector_left = 0x7f08017c;
    public static final int handwrite_selector_right = 0x7f08017d;
    public static final int help_shape = 0x7f08017e;
    /**
     * The 69 ic_ fields fill 0x7f08017f to 0x7f0801c3. They include a run of 25 ic_midevik_ fields
     * from 0x7f08018b to 0x7f0801a3.
     */
    public static final int ic_arrow_drop_down_white_24dp = 0x7f08017f;
    public static final int ic_cancel_normal = 0x7f080180;
    public static final int ic_cancel_select = 0x7f080181;
    public static final int ic_check_white_18dp = 0x7f080182;
    /**
     * Several ic_ icons come as a _normal and _select pair with the select field one higher:
     * cancel at 0x7f080180 and 0x7f080181, clear at 0x7f080183 and 0x7f080184, color at 0x7f080187
     * and 0x7f080188. That offset holds inside each pair only.
     */
    public static final int ic_clear_normal = 0x7f080183;
    public static final int ic_clear_select = 0x7f080184;
    public static final int ic_clock_black_24dp = 0x7f080185;
    public static final int ic_close = 0x7f080186;
    public static final int ic_color_normal = 0x7f080187;
    public static final int ic_color_select = 0x7f080188;
    public static final int ic_empty_dracula = 0x7f080189;
    public static final int ic_empty_zhihu = 0x7f08018a;
    public static final int ic_midevik_add_shortcut = 0x7f08018b;
    public static final int ic_midevik_addusual = 0x7f08018c;
    public static final int ic_midevik_arrow_right = 0x7f08018d;
    /**
     * The cancel_float fields take 0x7f08018e and 0x7f08018f, with the bare name before the
     * numbered one; float and float2 follow the same pattern at 0x7f080193 and 0x7f080194.
     */
    public static final int ic_midevik_cancel_float = 0x7f08018e;
    public static final int ic_midevik_cancel_float2 = 0x7f08018f;
    public static final int ic_midevik_check_update = 0x7f080190;
    public static final int ic_midevik_deletework = 0x7f080191;
    public static final int ic_midevik_down = 0x7f080192;
    public static final int ic_midevik_float = 0x7f080193;
    public static final int ic_midevik_float2 = 0x7f080194;
    public static final int ic_midevik_intro = 0x7f080195;
    /**
     * The bare name sorts ahead of its numbered variants, so "ic_midevik_loading" (0x7f080196) comes
     * just before "ic_midevik_loading_0" (0x7f080197).
     */
    public static final int ic_midevik_loading = 0x7f080196;
    /**
     * The loading frames use unpadded numbers, so their values follow the characters of the names:
     * _0 is 0x7f080197, _14 is 0x7f080198, _21 is 0x7f080199, _28 is 0x7f08019a and _7 is last at
     * 0x7f08019b. Code that plays them in numeric order 0, 7, 14, 21, 28 must list the fields by
     * name; counting up from _0 would show 14 second.
     */
    public static final int ic_midevik_loading_0 = 0x7f080197;
    public static final int ic_midevik_loading_14 = 0x7f080198;
    public static final int ic_midevik_loading_21 = 0x7f080199;
    public static final int ic_midevik_loading_28 = 0x7f08019a;
    public static final int ic_midevik_loading_7 = 0x7f08019b;
    public static final int ic_midevik_maintain = 0x7f08019c;
    public static final int ic_midevik_opinion = 0x7f08019d;
    public static final int ic_midevik_problem = 0x7f08019e;
    public static final int ic_midevik_recording = 0x7f08019f;
    public static final int ic_midevik_reenter = 0x7f0801a0;
    public static final int ic_midevik_setting = 0x7f0801a1;
    /**
     * ic_midevik_share at 0x7f0801a2 and ic_midevik_share2 at 0x7f0801a3 close the ic_midevik_
     * run.
     */
    public static final int ic_midevik_share = 0x7f0801a2;
    public static final int ic_midevik_share2 = 0x7f0801a3;
    /**
     * ic_gif takes 0x7f0801a4, right after the last ic_midevik_ field.
     */
    public static final int ic_gif = 0x7f0801a4;
    public static final int ic_keyboard_black_24dp = 0x7f0801a5;
    public static final int ic_launcher_background = 0x7f0801a6;
    public static final int ic_launcher_foreground = 0x7f0801a7;
    /**
     * The nav arrows pair clicked before normal: ic_left_clicked_nav at 0x7f0801a8 and
     * ic_left_normal_nav at 0x7f0801a9, with the right pair much later at 0x7f0801b7 and
     * 0x7f0801b8. Left and right twins therefore sit 15 apart, a spacing that comes only from the
     * fields between them.
     */
    public static final int ic_left_clicked_nav = 0x7f0801a8;
    public static final int ic_left_normal_nav = 0x7f0801a9;
    public static final int ic_menu_close = 0x7f0801aa;
    public static final int ic_mtrl_checked_circle = 0x7f0801ab;
    public static final int ic_mtrl_chip_checked_black = 0x7f0801ac;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801ad;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801ae;
    public static final int ic_nav_back = 0x7f0801af;
    public static final int ic_nextline = 0x7f0801b0;
    public static final int ic_nextline_select = 0x7f0801b1;
    public static final int ic_photo_camera_white_24dp = 0x7f0801b2;
    public static final int ic_picture = 0x7f0801b3;
    public static final int ic_play_circle_outline_white_48dp = 0x7f0801b4;
    /**
     * ic_preview_radio_off at 0x7f0801b5 comes before ic_preview_radio_on at 0x7f0801b6, since 'f'
     * is below 'n'.
     */
    public static final int ic_preview_radio_off = 0x7f0801b5;
    public static final int ic_preview_radio_on = 0x7f0801b6;
    public static final int ic_right_clicked_nav = 0x7f0801b7;
    public static final int ic_right_normal_nav = 0x7f0801b8;
    public static final int ic_save = 0x7f0801b9;
    public static final int ic_sign = 0x7f0801ba;
    public static final int ic_subdirectory_arrow_right_grey_24dp = 0x7f0801bb;
    /**
     * ic_swipe_normal and ic_swipe_select at 0x7f0801bc and 0x7f0801bd, and the weight pair at
     * 0x7f0801c0 and 0x7f0801c1, follow the normal-then-select pattern seen earlier in this group.
     */
    public static final int ic_swipe_normal = 0x7f0801bc;
    public static final int ic_swipe_select = 0x7f0801bd;
    public static final int ic_talk = 0x7f0801be;
    public static final int ic_tool = 0x7f0801bf;
    public static final int ic_weight_normal = 0x7f0801c0;
    public static final int ic_weight_select = 0x7f0801c1;
    public static final int ic_white = 0x7f0801c2;
    public static final int ic_write = 0x7f0801c3;
    /**
     * icon_info, icon_right and icon_wrong take 0x7f0801c4 to 0x7f0801c6.
     */
    public static final int icon_info = 0x7f0801c4;
    public static final int icon_right = 0x7f0801c5;
    public static final int icon_wrong = 0x7f0801c6;
    /**
     * The 60 img_ fields fill entries 455 through 514, 0x7f0801c7 to 0x7f080202. The many short
     * names among them, such as img_pdf and img_zip, have no numeric link to their suffixes, so
     * choosing one from a string requires an explicit lookup written in code.
     */
    public static final int img_ai = 0x7f0801c7;
    public static final int img_arrows_btn = 0x7f0801c8;
    public static final int img_avi = 0x7f0801c9;
    public static final int img_bmp = 0x7f0801ca;
    public static final int img_card_bg = 0x7f0801cb;
    public static final int img_css = 0x7f0801cc;
    public static final int img_default = 0x7f0801cd;
    public static final int img_dll = 0x7f0801ce;
    public static final int img_ejscard_loading = 0x7f0801cf;
    public static final int img_eml = 0x7f0801d0;
    public static final int img_eps = 0x7f0801d1;
    public static final int img_exe = 0x7f0801d2;
    public static final int img_file = 0x7f0801d3;
    public static final int img_fla = 0x7f0801d4;
    public static final int img_gif = 0x7f0801d5;
    public static final int img_home_btn_add_icon = 0x7f0801d6;
    public static final int img_html = 0x7f0801d7;
    public static final int img_ico = 0x7f0801d8;
    public static final int img_ind = 0x7f0801d9;
    public static final int img_jpg = 0x7f0801da;
    public static final int img_jsf = 0x7f0801db;
    public static final int img_left = 0x7f0801dc;
    public static final int img_left_clicked_nav = 0x7f0801dd;
    public static final int img_left_normal_nav = 0x7f0801de;
    public static final int img_mark = 0x7f0801df;
    public static final int img_midi = 0x7f0801e0;
    public static final int img_mov = 0x7f0801e1;
    public static final int img_mp3 = 0x7f0801e2;
    public static final int img_pdf = 0x7f0801e3;
    public static final int img_png = 0x7f0801e4;
    public static final int img_position = 0x7f0801e5;
    public static final int img_position_select = 0x7f0801e6;
    public static final int img_ppt = 0x7f0801e7;
    public static final int img_proj = 0x7f0801e8;
    public static final int img_ps = 0x7f0801e9;
    public static final int img_pst = 0x7f0801ea;
    public static final int img_pub = 0x7f0801eb;
    public static final int img_rar = 0x7f0801ec;
    /**
     * img_revert_clicked_tab_btn at 0x7f0801ed comes before img_revert_tab_btn at 0x7f0801ee,
     * because 'c' is below 't'.
     */
    public static final int img_revert_clicked_tab_btn = 0x7f0801ed;
    public static final int img_revert_tab_btn = 0x7f0801ee;
    public static final int img_right = 0x7f0801ef;
    public static final int img_right_clicked_nav = 0x7f0801f0;
    public static final int img_right_normal_nav = 0x7f0801f1;
    public static final int img_scan_back = 0x7f0801f2;
    /**
     * The scan light button puts clicked before normal, at 0x7f0801f3 and 0x7f0801f4, and
     * img_scan_btn_photo follows at 0x7f0801f5.
     */
    public static final int img_scan_btn_light_clicked = 0x7f0801f3;
    public static final int img_scan_btn_light_normal = 0x7f0801f4;
    public static final int img_scan_btn_photo = 0x7f0801f5;
    public static final int img_svg = 0x7f0801f6;
    public static final int img_swf = 0x7f0801f7;
    /**
     * img_tif at 0x7f0801f8 comes before img_tiff at 0x7f0801f9, since a name that is a prefix of
     * another sorts first.
     */
    public static final int img_tif = 0x7f0801f8;
    public static final int img_tiff = 0x7f0801f9;
    public static final int img_txt = 0x7f0801fa;
    public static final int img_url = 0x7f0801fb;
    public static final int img_vsd = 0x7f0801fc;
    public static final int img_wav = 0x7f0801fd;
    public static final int img_wma = 0x7f0801fe;
    public static final int img_wmv = 0x7f0801ff;
    public static final int img_word = 0x7f080200;
    public static final int img_xls = 0x7f080201;
    public static final int img_zip = 0x7f080202;
    /**
     * The four indicator fields take 0x7f080203 to 0x7f080206. The bare name comes first, and
     * bottom comes before top.
     */
    public static final int indicator = 0x7f080203;
    public static final int indicator_arrow = 0x7f080204;
    public static final int indicator_bg_bottom = 0x7f080205;
    public static final int indicator_bg_top = 0x7f080206;
    public static final int init_background = 0x7f080207;
    public static final int iv_midevik_addwork = 0x7f080208;
    /**
     * The 44 jy_ fields fill 0x7f080209 to 0x7f080234. They hold four frame sequences, eyes,
     * mouth, nod and shake, set between a few dialog fields and a final tip selector.
     */
    public static final int jy_dialog_bg = 0x7f080209;
    public static final int jy_dialog_btn = 0x7f08020a;
    public static final int jy_divider = 0x7f08020b;
    /**
     * The six eye frames are numbered 1 to 6 with no two-digit names, so frame n is 0x7f08020b +
     * n: frame 1 is 0x7f08020c and frame 6 is 0x7f080211. This is the only jy_ sequence where
     * adding to the first frame follows the frame numbers.
     */
    public static final int jy_eyes_1 = 0x7f08020c;
    public static final int jy_eyes_2 = 0x7f08020d;
    public static final int jy_eyes_3 = 0x7f08020e;
    public static final int jy_eyes_4 = 0x7f08020f;
    public static final int jy_eyes_5 = 0x7f080210;
    public static final int jy_eyes_6 = 0x7f080211;
    /**
     * The eleven mouth frames follow character order, so 10 and 11 come right after 1: jy_mouth_1
     * is 0x7f080212, _10 is 0x7f080213, _11 is 0x7f080214, and _2 is 0x7f080215. For n from 2 to 9
     * the value is 0x7f080215 + (n - 2), so _9 is 0x7f08021c.
     */
    public static final int jy_mouth_1 = 0x7f080212;
    public static final int jy_mouth_10 = 0x7f080213;
    public static final int jy_mouth_11 = 0x7f080214;
    public static final int jy_mouth_2 = 0x7f080215;
    public static final int jy_mouth_3 = 0x7f080216;
    public static final int jy_mouth_4 = 0x7f080217;
    public static final int jy_mouth_5 = 0x7f080218;
    public static final int jy_mouth_6 = 0x7f080219;
    public static final int jy_mouth_7 = 0x7f08021a;
    public static final int jy_mouth_8 = 0x7f08021b;
    public static final int jy_mouth_9 = 0x7f08021c;
    /**
     * The twelve nod frames follow the same character order: _1 at 0x7f08021d, then _10, _11 and
     * _12, then _2 at 0x7f080221 up to _9 at 0x7f080228. A loop that adds the frame number to
     * jy_nod_1 would show frame 10 second.
     */
    public static final int jy_nod_1 = 0x7f08021d;
    public static final int jy_nod_10 = 0x7f08021e;
    public static final int jy_nod_11 = 0x7f08021f;
    public static final int jy_nod_12 = 0x7f080220;
    public static final int jy_nod_2 = 0x7f080221;
    public static final int jy_nod_3 = 0x7f080222;
    public static final int jy_nod_4 = 0x7f080223;
    public static final int jy_nod_5 = 0x7f080224;
    public static final int jy_nod_6 = 0x7f080225;
    public static final int jy_nod_7 = 0x7f080226;
    public static final int jy_nod_8 = 0x7f080227;
    public static final int jy_nod_9 = 0x7f080228;
    /**
     * The eleven shake frames run _1 at 0x7f080229, _10 and _11 at 0x7f08022a and 0x7f08022b, then
     * _2 at 0x7f08022c up to _9 at 0x7f080233.
     */
    public static final int jy_shake_1 = 0x7f080229;
    public static final int jy_shake_10 = 0x7f08022a;
    public static final int jy_shake_11 = 0x7f08022b;
    public static final int jy_shake_2 = 0x7f08022c;
    public static final int jy_shake_3 = 0x7f08022d;
    public static final int jy_shake_4 = 0x7f08022e;
    public static final int jy_shake_5 = 0x7f08022f;
    public static final int jy_shake_6 = 0x7f080230;
    public static final int jy_shake_7 = 0x7f080231;
    public static final int jy_shake_8 = 0x7f080232;
    public static final int jy_shake_9 = 0x7f080233;
    /**
     * jy_tip_btn_selector closes the jy_ block at 0x7f080234, and the kbdt_ block starts at
     * 0x7f080235.
     */
    public static final int jy_tip_btn_selector = 0x7f080234;
    /**
     * The nine kbdt_ fields take 0x7f080235 to 0x7f08023d. The click_enable and unclick_enable
     * backgrounds sit at 0x7f080236 and 0x7f08023c, with camera and dialog icons between them.
     */
    public static final int kbdt_img_choose_bg = 0x7f080235;
    public static final int kbdt_img_click_enable_bg = 0x7f080236;
    public static final int kbdt_img_close_camera_icon = 0x7f080237;
    public static final int kbdt_img_close_dialog_icon = 0x7f080238;
    public static final int kbdt_img_cut_camera_icon = 0x7f080239;
    public static final int kbdt_img_fullscreen_camera_icon = 0x7f08023a;
    public static final int kbdt_img_unable_bg = 0x7f08023b;
    public static final int kbdt_img_unclick_enable_bg = 0x7f08023c;
    public static final int kbdt_img_video_bg = 0x7f08023d;
    public static final int know_shape = 0x7f08023e;
    public static final int light_backgroud_img = 0x7f08023f;
    /**
     * The twelve loading_first_ frames are ordered by character, not by number: _1 is 0x7f080240,
     * _10 to _12 are 0x7f080241 to 0x7f080243, and _2 to _9 run 0x7f080244 to 0x7f08024b. In
     * numeric order frame 2 follows frame 1 but is four values past it.
     */
    public static final int loading_first_1 = 0x7f080240;
    public static final int loading_first_10 = 0x7f080241;
    public static final int loading_first_11 = 0x7f080242;
    public static final int loading_first_12 = 0x7f080243;
    public static final int loading_first_2 = 0x7f080244;
    public static final int loading_first_3 = 0x7f080245;
    public static final int loading_first_4 = 0x7f080246;
    public static final int loading_first_5 = 0x7f080247;
    public static final int loading_first_6 = 0x7f080248;
    public static final int loading_first_7 = 0x7f080249;
    public static final int loading_first_8 = 0x7f08024a;
    public static final int loading_first_9 = 0x7f08024b;
    /**
     * The three login_ fields take 0x7f08024c to 0x7f08024e.
     */
    public static final int login_avator = 0x7f08024c;
    public static final int login_icon_warning = 0x7f08024d;
    public static final int login_waiting = 0x7f08024e;
    /**
     * The ten material_ fields take 0x7f08024f to 0x7f080258. The four keyboard arrows run left,
     * next, previous, right at 0x7f080253 to 0x7f080256, so left and right are not neighbours.
     */
    public static final int material_cursor_drawable = 0x7f08024f;
    public static final int material_ic_calendar_black_24dp = 0x7f080250;
    public static final int material_ic_clear_black_24dp = 0x7f080251;
    public static final int material_ic_edit_black_24dp = 0x7f080252;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080253;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080254;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080255;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080256;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080257;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080258;
    public static final int mine_bg_user = 0x7f080259;
    /**
     * The four msg_btn_ fields run expand, more, search and setting at 0x7f08025a to 0x7f08025d.
     */
    public static final int msg_btn_expand = 0x7f08025a;
    public static final int msg_btn_more = 0x7f08025b;
    public static final int msg_btn_search = 0x7f08025c;
    public static final int msg_btn_setting = 0x7f08025d;
    /**
     * The nine mtrl_ fields take 0x7f08025e to 0x7f080266. The arrow_drop_down and arrow_drop_up
     * pair sits at 0x7f080260 and 0x7f080261.
     */
    public static final int mtrl_dialog_background = 0x7f08025e;
    public static final int mtrl_dropdown_arrow = 0x7f08025f;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080260;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080261;
    public static final int mtrl_ic_cancel = 0x7f080262;
    public static final int mtrl_ic_error = 0x7f080263;
    public static final int mtrl_popupmenu_background = 0x7f080264;
    public static final int mtrl_popupmenu_background_dark = 0x7f080265;
    public static final int mtrl_tabs_default_indicator = 0x7f080266;
    public static final int navigation_empty_icon = 0x7f080267;
    /**
     * The eleven notification_ fields run from 0x7f080268 to 0x7f080272. Within them the
     * low-priority backgrounds, normal and pressed, come before the normal ones.
     */
    public static final int notification_action_background = 0x7f080268;
    public static final int notification_bg = 0x7f080269;
    public static final int notification_bg_low = 0x7f08026a;
    public static final int notification_bg_low_normal = 0x7f08026b;
    public static final int notification_bg_low_pressed = 0x7f08026c;
    public static final int notification_bg_normal = 0x7f08026d;
    public static final int notification_bg_normal_pressed = 0x7f08026e;
    public static final int notification_icon_background = 0x7f08026f;
    public static final int notification_template_icon_bg = 0x7f080270;
    public static final int notification_template_icon_low_bg = 0x7f080271;
    public static final int notification_tile_bg = 0x7f080272;
    public static final int notify_panel_notification_icon_bg = 0x7f080273;
    /**
     * The three openbox_ fields take 0x7f080274 to 0x7f080276. paint_width and paint_width_bg
     * follow at 0x7f080277 and 0x7f080278.
     */
    public static final int openbox_ll_page_footer = 0x7f080274;
    public static final int openbox_tv_round_border = 0x7f080275;
    public static final int openbox_white_backgroud_shadow = 0x7f080276;
    public static final int paint_width = 0x7f080277;
    public static final int paint_width_bg = 0x7f080278;
    public static final int picture_code_shape = 0x7f080279;
    public static final int pop_advert_logo_bg = 0x7f08027a;
    /**
     * This block of 53 fields, entries 635 through 687, runs 0x7f08027b to 0x7f0802af under one
     * shared prefix, the same prefix as the sign count, tip and switch fields at its end.
     */
    public static final int qmui_dialog_bg = 0x7f08027b;
    public static final int qmui_divider = 0x7f08027c;
    public static final int qmui_divider_bottom_bitmap = 0x7f08027d;
    public static final int qmui_divider_top_bitmap = 0x7f08027e;
    public static final int qmui_edittext_bg_border_bottom = 0x7f08027f;
    public static final int qmui_icon_checkbox_checked = 0x7f080280;
    public static final int qmui_icon_checkbox_normal = 0x7f080281;
    public static final int qmui_icon_checkmark = 0x7f080282;
    public static final int qmui_icon_chevron = 0x7f080283;
    public static final int qmui_icon_notify_done = 0x7f080284;
    public static final int qmui_icon_notify_error = 0x7f080285;
    public static final int qmui_icon_notify_info = 0x7f080286;
    public static final int qmui_icon_switch_checked = 0x7f080287;
    public static final int qmui_icon_switch_normal = 0x7f080288;
    public static final int qmui_icon_tip_new = 0x7f080289;
    public static final int qmui_icon_topbar_back = 0x7f08028a;
    /**
     * The list-item backgrounds do not keep a fixed gap between a field and its pressed twin.
     * border_bottom is 0x7f08028b and its _pressed is 0x7f080290, five apart, while
     * border_bottom_inset is 0x7f08028c and its _inset_pressed is 0x7f08028f, three apart. Each
     * pressed field has to be named directly.
     */
    public static final int qmui_list_item_bg_with_border_bottom = 0x7f08028b;
    public static final int qmui_list_item_bg_with_border_bottom_inset = 0x7f08028c;
    public static final int qmui_list_item_bg_with_border_bottom_inset_left = 0x7f08028d;
    public static final int qmui_list_item_bg_with_border_bottom_inset_left_pressed = 0x7f08028e;
    public static final int qmui_list_item_bg_with_border_bottom_inset_pressed = 0x7f08028f;
    public static final int qmui_list_item_bg_with_border_bottom_pressed = 0x7f080290;
    public static final int qmui_list_item_bg_with_border_top = 0x7f080291;
    public static final int qmui_list_item_bg_with_border_top_inset = 0x7f080292;
    public static final int qmui_list_item_bg_with_border_top_inset_left = 0x7f080293;
    public static final int qmui_list_item_bg_with_border_top_inset_left_pressed = 0x7f080294;
    public static final int qmui_list_item_bg_with_border_top_inset_pressed = 0x7f080295;
    public static final int qmui_list_item_bg_with_border_top_pressed = 0x7f080296;
    public static final int qmui_list_item_bg_with_double_border = 0x7f080297;
    public static final int qmui_list_item_bg_with_double_border_pressed = 0x7f080298;
    public static final int qmui_popup_arrow_down = 0x7f080299;
    public static final int qmui_popup_arrow_up = 0x7f08029a;
    public static final int qmui_popup_bg = 0x7f08029b;
    /**
     * The thirteen fields from 0x7f08029c to 0x7f0802a8 carry an extra s_ segment after the shared
     * prefix. They sort ahead of sign_count_view_bg at 0x7f0802a9 because '_' is below 'i'.
     */
    public static final int qmui_s_checkbox = 0x7f08029c;
    public static final int qmui_s_dialog_check_mark = 0x7f08029d;
    public static final int qmui_s_icon_switch = 0x7f08029e;
    public static final int qmui_s_list_item_bg_with_border_bottom = 0x7f08029f;
    public static final int qmui_s_list_item_bg_with_border_bottom_inset = 0x7f0802a0;
    public static final int qmui_s_list_item_bg_with_border_bottom_inset_left = 0x7f0802a1;
    public static final int qmui_s_list_item_bg_with_border_double = 0x7f0802a2;
    public static final int qmui_s_list_item_bg_with_border_none = 0x7f0802a3;
    public static final int qmui_s_list_item_bg_with_border_top = 0x7f0802a4;
    public static final int qmui_s_list_item_bg_with_border_top_inset = 0x7f0802a5;
    public static final int qmui_s_list_item_bg_with_border_top_inset_left = 0x7f0802a6;
    public static final int qmui_s_switch_thumb = 0x7f0802a7;
    public static final int qmui_s_switch_track = 0x7f0802a8;
    public static final int qmui_sign_count_view_bg = 0x7f0802a9;
    /**
     * The switch thumb and track each have a plain and a _checked field: thumb at 0x7f0802aa and
     * 0x7f0802ab, track at 0x7f0802ac and 0x7f0802ad.
     */
    public static final int qmui_switch_thumb = 0x7f0802aa;
    public static final int qmui_switch_thumb_checked = 0x7f0802ab;
    public static final int qmui_switch_track = 0x7f0802ac;
    public static final int qmui_switch_track_checked = 0x7f0802ad;
    public static final int qmui_tip_dialog_bg = 0x7f0802ae;
    public static final int qmui_tips_point = 0x7f0802af;
    /**
     * rce_file_help takes 0x7f0802b0. The three refreshing_ frames that follow are the only
     * unpadded frames here short enough to stay in numeric order: frame n is 0x7f0802b0 + n for n
     * from 1 to 3.
     */
    public static final int rce_file_help = 0x7f0802b0;
    public static final int refreshing_1 = 0x7f0802b1;
    public static final int refreshing_2 = 0x7f0802b2;
    public static final int refreshing_3 = 0x7f0802b3;
    /**
     * Eighteen fields share one prefix from 0x7f0802b4 to 0x7f0802c5, beginning with two appbar
     * pressed shapes and ending with the scan light and tail images.
     */
    public static final int scankit_appbar_pressed_selected = 0x7f0802b4;
    public static final int scankit_appbar_pressed_shape = 0x7f0802b5;
    public static final int scankit_back = 0x7f0802b6;
    public static final int scankit_dialog_bg = 0x7f0802b7;
    public static final int scankit_flash_selected_selector2 = 0x7f0802b8;
    public static final int scankit_flash_selector = 0x7f0802b9;
    /**
     * The flashlight images pair off before on: the layer versions at 0x7f0802ba and 0x7f0802bb,
     * the plain versions at 0x7f0802bc and 0x7f0802bd. The light icons follow the same order at
     * 0x7f0802c0 and 0x7f0802c1.
     */
    public static final int scankit_flashlight_layer_off = 0x7f0802ba;
    public static final int scankit_flashlight_layer_on = 0x7f0802bb;
    public static final int scankit_flashlight_off = 0x7f0802bc;
    public static final int scankit_flashlight_on = 0x7f0802bd;
    public static final int scankit_hivision_light = 0x7f0802be;
    public static final int scankit_ic_back = 0x7f0802bf;
    public static final int scankit_ic_light_off = 0x7f0802c0;
    public static final int scankit_ic_light_on = 0x7f0802c1;
    public static final int scankit_ic_photo = 0x7f0802c2;
    public static final int scankit_photo = 0x7f0802c3;
    public static final int scankit_scan_light = 0x7f0802c4;
    public static final int scankit_scan_tail = 0x7f0802c5;
    /**
     * The four search_ fields take 0x7f0802c6 to 0x7f0802c9. The record item click field sits
     * between the plain and the unselect backgrounds.
     */
    public static final int search_bar_icon_normal = 0x7f0802c6;
    public static final int search_record_item_background = 0x7f0802c7;
    public static final int search_record_item_click = 0x7f0802c8;
    public static final int search_record_item_unselect_background = 0x7f0802c9;
    public static final int secret_shape = 0x7f0802ca;
    /**
     * The twelve selector_ fields take 0x7f0802cb to 0x7f0802d6, with the two appboot button
     * backgrounds first and then cancel through width.
     */
    public static final int selector_appboot_btn_bg = 0x7f0802cb;
    public static final int selector_appboot_btn_red_bg = 0x7f0802cc;
    public static final int selector_cancel = 0x7f0802cd;
    public static final int selector_clear = 0x7f0802ce;
    public static final int selector_color = 0x7f0802cf;
    public static final int selector_left = 0x7f0802d0;
    public static final int selector_next = 0x7f0802d1;
    public static final int selector_restore = 0x7f0802d2;
    public static final int selector_right = 0x7f0802d3;
    public static final int selector_swipe = 0x7f0802d4;
    public static final int selector_type = 0x7f0802d5;
    public static final int selector_width = 0x7f0802d6;
    public static final int sender_select = 0x7f0802d7;
    public static final int set_right = 0x7f0802d8;
    /**
     * The spinner frames run _0 at 0x7f0802d9, _1 at 0x7f0802da, _10 and _11 at 0x7f0802db and
     * 0x7f0802dc, then _2 at 0x7f0802dd up to _9 at 0x7f0802e4. For n from 2 to 9 the value is
     * 0x7f0802dd + (n - 2).
     */
    public static final int spinner_0 = 0x7f0802d9;
    public static final int spinner_1 = 0x7f0802da;
    public static final int spinner_10 = 0x7f0802db;
    public static final int spinner_11 = 0x7f0802dc;
    public static final int spinner_2 = 0x7f0802dd;
    public static final int spinner_3 = 0x7f0802de;
    public static final int spinner_4 = 0x7f0802df;
    public static final int spinner_5 = 0x7f0802e0;
    public static final int spinner_6 = 0x7f0802e1;
    public static final int spinner_7 = 0x7f0802e2;
    public static final int spinner_8 = 0x7f0802e3;
    public static final int spinner_9 = 0x7f0802e4;
    /**
     * Thirty-two fields share one prefix from 0x7f0802e5 to 0x7f080304. They run from a progress
     * bar through thumb, track and icon images to top shadow and track.
     */
    public static final int superplayer_biz_video_progressbar = 0x7f0802e5;
    public static final int superplayer_bottom_shadow = 0x7f0802e6;
    public static final int superplayer_btn_back_play = 0x7f0802e7;
    public static final int superplayer_gray_thumb = 0x7f0802e8;
    public static final int superplayer_gray_track = 0x7f0802e9;
    public static final int superplayer_green_thumb = 0x7f0802ea;
    public static final int superplayer_green_track = 0x7f0802eb;
    /**
     * Paired states sit next to each other in character order: danmuku off and on at 0x7f0802ec
     * and 0x7f0802ed, light max and min at 0x7f0802ef and 0x7f0802f0, lock and unlock at
     * 0x7f0802f2 and 0x7f0802f3, volume max and min at 0x7f0802fc and 0x7f0802fd.
     */
    public static final int superplayer_ic_danmuku_off = 0x7f0802ec;
    public static final int superplayer_ic_danmuku_on = 0x7f0802ed;
    public static final int superplayer_ic_float_close = 0x7f0802ee;
    public static final int superplayer_ic_light_max = 0x7f0802ef;
    public static final int superplayer_ic_light_min = 0x7f0802f0;
    public static final int superplayer_ic_play = 0x7f0802f1;
    public static final int superplayer_ic_player_lock = 0x7f0802f2;
    public static final int superplayer_ic_player_unlock = 0x7f0802f3;
    public static final int superplayer_ic_replay = 0x7f0802f4;
    public static final int superplayer_ic_vod_cover_top = 0x7f0802f5;
    public static final int superplayer_ic_vod_fullscreen = 0x7f0802f6;
    public static final int superplayer_ic_vod_more_normal = 0x7f0802f7;
    public static final int superplayer_ic_vod_pause_normal = 0x7f0802f8;
    public static final int superplayer_ic_vod_play_normal = 0x7f0802f9;
    public static final int superplayer_ic_vod_snapshot_normal = 0x7f0802fa;
    public static final int superplayer_ic_vod_thumb = 0x7f0802fb;
    public static final int superplayer_ic_volume_max = 0x7f0802fc;
    public static final int superplayer_ic_volume_min = 0x7f0802fd;
    public static final int superplayer_layer_list_progress_bar = 0x7f0802fe;
    public static final int superplayer_laylist_vod_video_progress = 0x7f0802ff;
    public static final int superplayer_shape_round_bg = 0x7f080300;
    public static final int superplayer_shape_vtt_text_bg = 0x7f080301;
    public static final int superplayer_thumb = 0x7f080302;
    public static final int superplayer_top_shadow = 0x7f080303;
    public static final int superplayer_track = 0x7f080304;
    /**
     * test_custom_background at 0x7f080305, toast_shape at 0x7f080306 and the two tooltip frames,
     * dark before light, at 0x7f080307 and 0x7f080308 sit between the previous block and the
     * video_ fields.
     */
    public static final int test_custom_background = 0x7f080305;
    public static final int toast_shape = 0x7f080306;
    public static final int tooltip_frame_dark = 0x7f080307;
    public static final int tooltip_frame_light = 0x7f080308;
    public static final int unionpay_plug_main_bg = 0x7f080309;
    /**
     * The six video_ fields take 0x7f08030a to 0x7f08030f, with video_more just before
     * video_more_pressed.
     */
    public static final int video_more = 0x7f08030a;
    public static final int video_more_pressed = 0x7f08030b;
    public static final int video_stats_mic_open = 0x7f08030c;
    public static final int video_stats_volume = 0x7f08030d;
    public static final int video_stats_volume_bg = 0x7f08030e;
    public static final int video_user_active = 0x7f08030f;
    /**
     * Fourteen fields share one prefix from 0x7f080310 to 0x7f08031d. Their names are used as they
     * stand, including the cancle spelling in the button fields at 0x7f080312 and 0x7f080313,
     * which differs from the cancel spelling at 0x7f08031b.
     */
    public static final int wbcf_arc_progress_bg = 0x7f080310;
    public static final int wbcf_button_bg = 0x7f080311;
    public static final int wbcf_button_bg_cancle = 0x7f080312;
    public static final int wbcf_button_bg_cancle_white = 0x7f080313;
    public static final int wbcf_checkbox_style = 0x7f080314;
    public static final int wbcf_dot_bg = 0x7f080315;
    public static final int wbcf_face_words_bg = 0x7f080316;
    /**
     * The protocol button pair puts checked before unchecked, at 0x7f080317 and 0x7f080318.
     */
    public static final int wbcf_protocol_btn_checked = 0x7f080317;
    public static final int wbcf_protocol_btn_unchecked = 0x7f080318;
    public static final int wbcf_reading_num_gif = 0x7f080319;
    public static final int wbcf_round_corner_bg = 0x7f08031a;
    public static final int wbcf_round_corner_bg_cancel = 0x7f08031b;
    public static final int wbcf_round_corner_bg_cancel_white = 0x7f08031c;
    public static final int wbcf_round_corner_bg_press = 0x7f08031d;
    /**
     * The four widget_ fields take 0x7f08031e to 0x7f080321.
     */
    public static final int widget_float_action_button_bg = 0x7f08031e;
    public static final int widget_float_button_close = 0x7f08031f;
    public static final int widget_float_button_logo_bg = 0x7f080320;
    public static final int widget_float_button_right_bg = 0x7f080321;
    /**
     * The seventeen wpl_ fields take 0x7f080322 to 0x7f080332. The last of them,
     * wpl_tb_agree_blue, holds the highest value in the class, entry 818.
     */
    public static final int wpl_blue_border = 0x7f080322;
    public static final int wpl_bt_agree_grey = 0x7f080323;
    public static final int wpl_bt_agree_grey_blue = 0x7f080324;
    public static final int wpl_gray_border = 0x7f080325;
    public static final int wpl_login_btn_border = 0x7f080326;
    public static final int wpl_message_top_item = 0x7f080327;
    public static final int wpl_mine_left_bottom = 0x7f080328;
    public static final int wpl_mine_left_top = 0x7f080329;
    public static final int wpl_password_border = 0x7f08032a;
    public static final int wpl_point_red = 0x7f08032b;
    public static final int wpl_round_popup_bg = 0x7f08032c;
    public static final int wpl_shape_rectangle_blue = 0x7f08032d;
    public static final int wpl_shape_rectangle_gray = 0x7f08032e;
    public static final int wpl_shape_rectangle_gray_base_bg = 0x7f08032f;
    public static final int wpl_shape_rectangle_white = 0x7f080330;
    public static final int wpl_status_activity_bg = 0x7f080331;
    public static final int wpl_tb_agree_blue = 0x7f080332;

    /**
     * As the only constructor and being private, it stops any other class from creating an
     * instance; together with the final class declaration this leaves the static fields as the
     * class's only use.
     */
    private R$drawable() {
    }
}
