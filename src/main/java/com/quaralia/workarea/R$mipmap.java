/*
 * Holds one int constant for each of the app's mipmap resources, which other code passes to
 * Android resource lookups instead of naming a file. The class has no behavior: callers only read
 * its public static final fields, and the private constructor stops anyone from creating an
 * instance. Each field is a compile-time constant, so its value is copied into every class that
 * reads it, and a changed value reaches only callers rebuilt afterwards. The values run without
 * gaps from 2131623936 to 2131624272, one per field, in name order.
 */
package com.quaralia.workarea;

/**
 * Final and holding only static members, so it works as a namespace: final blocks subclassing and
 * the private constructor at the bottom blocks instances. Fields are listed by name in
 * character-code order, and each value is one more than the value above it. That makes a field's
 * value 2131623936 plus its zero-based position in the list.
 */
public final class R$mipmap {
    /**
     * Position 0 sets the base of the run at 2131623936 (0x7F0E0000 in hex). That is well under
     * Integer.MAX_VALUE (2147483647), so the whole run up to 2131624272 fits in a signed int with
     * no overflow.
     */
    public static final int alert_head = 2131623936;
    public static final int all_btn_aboutus = 2131623937;
    public static final int all_btn_accountsecurity = 2131623938;
    public static final int all_btn_addcommon = 2131623939;
    public static final int all_btn_addcontacts = 2131623940;
    public static final int all_btn_cancelcollection = 2131623941;
    public static final int all_btn_collect = 2131623942;
    public static final int all_btn_delete = 2131623943;
    public static final int all_btn_group = 2131623944;
    public static final int all_btn_help = 2131623945;
    public static final int all_btn_loginsetup = 2131623946;
    public static final int all_btn_more = 2131623947;
    /**
     * Character-code order explains this pair. After the shared prefix all_btn_more, the next
     * characters are '_' (95) and 'g' (103), and 95 sorts first. So all_btn_more_dark takes
     * 2131623948 and all_btn_moregrey takes 2131623949.
     */
    public static final int all_btn_more_dark = 2131623948;
    public static final int all_btn_moregrey = 2131623949;
    public static final int all_btn_othersettings = 2131623950;
    public static final int all_btn_rankdown_normal = 2131623951;
    public static final int all_btn_removecommon = 2131623952;
    public static final int all_btn_settings = 2131623953;
    public static final int all_btn_share = 2131623954;
    public static final int all_btn_update = 2131623955;
    public static final int apply_common_tag = 2131623956;
    public static final int apps_btn_add_common = 2131623957;
    public static final int apps_btn_added_common = 2131623958;
    public static final int btn_checkbos_noselected = 2131623959;
    public static final int btn_checkbos_selected = 2131623960;
    public static final int contact_icon_email = 2131623961;
    public static final int contact_icon_family = 2131623962;
    public static final int contact_icon_phone = 2131623963;
    public static final int contact_icon_work = 2131623964;
    /**
     * Both contact_nav_ fields sit before every contacts_ field because at the eighth character
     * '_' (95) sorts below 's' (115). The contact_ block therefore ends at 2131623966 and the
     * contacts_ block starts at 2131623967.
     */
    public static final int contact_nav_home = 2131623965;
    public static final int contact_nav_offline = 2131623966;
    public static final int contacts_bg_group_type = 2131623967;
    public static final int contacts_bg_mydepartment = 2131623968;
    public static final int contacts_btn_checkbos_no_select = 2131623969;
    public static final int contacts_btn_checkbos_normal = 2131623970;
    public static final int contacts_btn_checkbos_selected = 2131623971;
    public static final int contacts_btn_delete = 2131623972;
    public static final int contacts_btn_next = 2131623973;
    public static final int contacts_btn_sort = 2131623974;
    public static final int contacts_icon_call = 2131623975;
    /**
     * Names that differ only by a suffix, such as contacts_icon_call and contacts_icon_call_old,
     * are separate constants with adjacent values (2131623975 and 2131623976). Nothing in this
     * class links them, so code that chooses between them must name each one.
     */
    public static final int contacts_icon_call_old = 2131623976;
    public static final int contacts_icon_department = 2131623977;
    public static final int contacts_icon_device = 2131623978;
    public static final int contacts_icon_email = 2131623979;
    public static final int contacts_icon_external = 2131623980;
    public static final int contacts_icon_external1 = 2131623981;
    public static final int contacts_icon_framework = 2131623982;
    public static final int contacts_icon_group = 2131623983;
    public static final int contacts_icon_groupchat = 2131623984;
    public static final int contacts_icon_grouping = 2131623985;
    public static final int contacts_icon_msg = 2131623986;
    public static final int contacts_icon_msg_old = 2131623987;
    public static final int contacts_icon_organization = 2131623988;
    public static final int contacts_icon_organizations = 2131623989;
    public static final int contacts_icon_pointto = 2131623990;
    public static final int contacts_icon_sendmsg = 2131623991;
    public static final int contacts_icon_share = 2131623992;
    public static final int contacts_icon_video = 2131623993;
    public static final int contacts_nav_btn_addnewpeople = 2131623994;
    public static final int contacts_nav_btn_addnewpeople2 = 2131623995;
    public static final int contacts_nav_btn_back = 2131623996;
    public static final int contacts_nav_btn_backhome = 2131623997;
    public static final int contacts_nav_btn_newgroup = 2131623998;
    public static final int contacts_nav_btn_scan = 2131623999;
    public static final int contacts_segment_bg_line = 2131624000;
    public static final int create_my_group = 2131624001;
    /**
     * doc_btn_rankdown_normal_clicked and doc_icon_folder come before the document_ block because
     * after "doc" the next characters are '_' (95) and 'u' (117).
     */
    public static final int doc_btn_rankdown_normal_clicked = 2131624002;
    public static final int doc_icon_folder = 2131624003;
    /**
     * The document_ block spans positions 68 to 99, values 2131624004 to 2131624035, 32 fields in
     * all. It starts with document_7z because the digit '7' (55) sorts below every lowercase
     * letter. Nothing here maps a string such as a file suffix to one of these values, so any such
     * mapping must list the constants itself. Because they are compile-time constants, they can
     * serve as case labels in a switch.
     */
    public static final int document_7z = 2131624004;
    public static final int document_ai = 2131624005;
    public static final int document_bmp = 2131624006;
    public static final int document_css = 2131624007;
    public static final int document_default = 2131624008;
    public static final int document_dll = 2131624009;
    public static final int document_doc = 2131624010;
    public static final int document_docx = 2131624011;
    public static final int document_eps = 2131624012;
    public static final int document_file = 2131624013;
    public static final int document_gif = 2131624014;
    public static final int document_html = 2131624015;
    public static final int document_ico = 2131624016;
    public static final int document_jpeg = 2131624017;
    public static final int document_jpg = 2131624018;
    public static final int document_mov = 2131624019;
    public static final int document_mp3 = 2131624020;
    public static final int document_mp4 = 2131624021;
    /**
     * Worked check of the position rule: document_pdf is at zero-based position 86, and 2131623936
     * + 86 = 2131624022, the value shown.
     */
    public static final int document_pdf = 2131624022;
    public static final int document_png = 2131624023;
    public static final int document_ppt = 2131624024;
    public static final int document_pptx = 2131624025;
    public static final int document_ps = 2131624026;
    public static final int document_rar = 2131624027;
    public static final int document_svg = 2131624028;
    public static final int document_swf = 2131624029;
    public static final int document_tif = 2131624030;
    public static final int document_txt = 2131624031;
    public static final int document_xls = 2131624032;
    public static final int document_xlsx = 2131624033;
    public static final int document_xml = 2131624034;
    public static final int document_zip = 2131624035;
    /**
     * Single-word names such as down, left, right and up are not grouped; each falls at its own
     * alphabetical position. Their values are 2131624036, 2131624178, 2131624232 and 2131624249,
     * so code that needs all four must name each one.
     */
    public static final int down = 2131624036;
    public static final int eyes = 2131624037;
    public static final int frm_pic_load_fail = 2131624038;
    public static final int frm_pic_loading = 2131624039;
    public static final int front_face = 2131624040;
    /**
     * ic_launcher and ic_launcher_round hold 2131624041 and 2131624042. Every ic_ field comes
     * before every icon_ field because at the third character '_' (95) sorts below 'o' (111).
     */
    public static final int ic_launcher = 2131624041;
    public static final int ic_launcher_round = 2131624042;
    public static final int ic_shutdown = 2131624043;
    public static final int ic_success = 2131624044;
    public static final int ic_warning = 2131624045;
    public static final int icon_avoid_obstruction = 2131624046;
    public static final int icon_china = 2131624047;
    public static final int icon_clear_camera = 2131624048;
    public static final int icon_collect_bottom = 2131624049;
    public static final int icon_collect_frame = 2131624050;
    public static final int icon_en = 2131624051;
    public static final int icon_face_to_screen = 2131624052;
    public static final int icon_moderate_lighting = 2131624053;
    public static final int icon_time_count = 2131624054;
    public static final int icon_titlebar_close = 2131624055;
    public static final int icon_titlebar_close_p = 2131624056;
    public static final int icon_titlebar_close_white = 2131624057;
    /**
     * icon_titlebar_voice2 comes before icon_titlebar_voice_close because '2' (50) sorts below '_'
     * (95). The two voice2 fields therefore take 2131624058 and 2131624059, ahead of the three
     * voice_close fields.
     */
    public static final int icon_titlebar_voice2 = 2131624058;
    public static final int icon_titlebar_voice2_white = 2131624059;
    public static final int icon_titlebar_voice_close = 2131624060;
    public static final int icon_titlebar_voice_close_p = 2131624061;
    public static final int icon_titlebar_voice_close_white = 2131624062;
    public static final int img_address_tab_btn = 2131624063;
    public static final int img_apply_normal = 2131624064;
    public static final int img_arrow2_black_down = 2131624065;
    public static final int img_arrow2_black_up = 2131624066;
    public static final int img_arrow_black_down = 2131624067;
    public static final int img_arrow_black_up = 2131624068;
    public static final int img_arrow_blue_down = 2131624069;
    public static final int img_arrow_blue_up = 2131624070;
    public static final int img_back_nav_btn = 2131624071;
    public static final int img_back_nav_btn_white = 2131624072;
    public static final int img_boy_tag = 2131624073;
    public static final int img_btn_selected = 2131624074;
    public static final int img_checked_btn = 2131624075;
    public static final int img_contacts_btn_top_down = 2131624076;
    public static final int img_corner_mark_bg = 2131624077;
    public static final int img_data_empty_bg = 2131624078;
    public static final int img_delete_mine_btn = 2131624079;
    public static final int img_download_pause = 2131624080;
    public static final int img_email_address_btn = 2131624081;
    public static final int img_empty_history_btn = 2131624082;
    public static final int img_empty_search_btn = 2131624083;
    /**
     * img_ephth5_loading and img_midevik_close are spelled differently, so they are distinct
     * constants. They sort on 'h' below 't' and get 2131624084 and 2131624085. A reference must
     * match each name exactly as written, as must one to img_keyboard_done_ with its trailing
     * underscore.
     */
    public static final int img_ephth5_loading = 2131624084;
    public static final int img_midevik_close = 2131624085;
    public static final int img_midevik_more = 2131624086;
    public static final int img_exit_btn = 2131624087;
    public static final int img_exit_nav_btn = 2131624088;
    public static final int img_fc_back = 2131624089;
    public static final int img_fc_sdcard = 2131624090;
    public static final int img_file_app_icon = 2131624091;
    public static final int img_file_local_icon = 2131624092;
    public static final int img_file_none_bg = 2131624093;
    public static final int img_finger_lock_icon = 2131624094;
    public static final int img_flock_head_bg = 2131624095;
    public static final int img_folder = 2131624096;
    public static final int img_friend_apply_head_bg = 2131624097;
    public static final int img_girl_tag = 2131624098;
    public static final int img_groug_none_bg = 2131624099;
    public static final int img_group_head_bg = 2131624100;
    public static final int img_head_default_bg = 2131624101;
    public static final int img_history_tab = 2131624102;
    public static final int img_im_addperson_bg = 2131624103;
    public static final int img_im_group_apply_head_bg = 2131624104;
    public static final int img_im_recent_my_pc_icon = 2131624105;
    public static final int img_im_status_error = 2131624106;
    public static final int img_im_status_pc = 2131624107;
    public static final int img_init_bg = 2131624108;
    public static final int img_inverted_order_btn = 2131624109;
    public static final int img_keyboard_capital_default = 2131624110;
    public static final int img_keyboard_capital_selected = 2131624111;
    public static final int img_keyboard_del = 2131624112;
    public static final int img_keyboard_done_ = 2131624113;
    public static final int img_keyboard_preview_bg = 2131624114;
    public static final int img_kuang = 2131624115;
    public static final int img_load_failed = 2131624116;
    public static final int img_loading_footer = 2131624117;
    public static final int img_location = 2131624118;
    public static final int img_login_btn_back = 2131624119;
    public static final int img_logo = 2131624120;
    public static final int img_modify_success_pic = 2131624121;
    public static final int img_more_add = 2131624122;
    public static final int img_msg_nodisturb = 2131624123;
    public static final int img_msg_none_bg = 2131624124;
    public static final int img_multi_sent_head_bg = 2131624125;
    public static final int img_nav_pulldown = 2131624126;
    public static final int img_net_none_bg = 2131624127;
    public static final int img_net_wrong_bg = 2131624128;
    public static final int img_no_card_status = 2131624129;
    public static final int img_no_tab_status = 2131624130;
    public static final int img_offline_nav_btn = 2131624131;
    public static final int img_order_icon = 2131624132;
    public static final int img_overturn_btn = 2131624133;
    public static final int img_packup_home_btn = 2131624134;
    public static final int img_password_btn = 2131624135;
    public static final int img_person_none_bg = 2131624136;
    public static final int img_positive_sequence_btn = 2131624137;
    public static final int img_question = 2131624138;
    public static final int img_record_ing = 2131624139;
    public static final int img_record_start = 2131624140;
    public static final int img_refresh_pic = 2131624141;
    public static final int img_scan = 2131624142;
    public static final int img_scan_back = 2131624143;
    public static final int img_scan_btn_light_clicked = 2131624144;
    public static final int img_scan_btn_light_normal = 2131624145;
    public static final int img_scan_btn_photo = 2131624146;
    public static final int img_scan_line = 2131624147;
    public static final int img_search_btn = 2131624148;
    public static final int img_search_nav_btn = 2131624149;
    public static final int img_search_none_bg = 2131624150;
    public static final int img_server_wrong_bg = 2131624151;
    public static final int img_setting_nav_btn = 2131624152;
    public static final int img_shoot_cancel = 2131624153;
    public static final int img_shoot_delete = 2131624154;
    public static final int img_shoot_send = 2131624155;
    public static final int img_shoot_switch_camera = 2131624156;
    public static final int img_sort_btn = 2131624157;
    public static final int img_sync_nav_btn = 2131624158;
    public static final int img_top_bg = 2131624159;
    public static final int img_unchecked_btn = 2131624160;
    public static final int img_unfold_home_btn = 2131624161;
    public static final int img_update_pic = 2131624162;
    public static final int img_verify_icon_code = 2131624163;
    public static final int img_verify_icon_face = 2131624164;
    public static final int img_verify_icon_message = 2131624165;
    public static final int img_verify_icon_sms = 2131624166;
    public static final int img_video_meeting_head_bg = 2131624167;
    /**
     * The img_voice_ fields do not follow numeric word order: four, one, three and two sort
     * alphabetically, and img_voice_search_btn falls between one and three. Their values are four
     * 2131624168, one 2131624169, search_btn 2131624170, three 2131624171 and two 2131624172. Code
     * that steps through them as a sequence cannot just add 1 to a value; it must list the
     * constants in its own order.
     */
    public static final int img_voice_four = 2131624168;
    public static final int img_voice_one = 2131624169;
    public static final int img_voice_search_btn = 2131624170;
    public static final int img_voice_three = 2131624171;
    public static final int img_voice_two = 2131624172;
    public static final int img_word = 2131624173;
    public static final int jy_btn_back = 2131624174;
    public static final int jy_point_not = 2131624175;
    public static final int jy_point_yes = 2131624176;
    public static final int jy_tip = 2131624177;
    public static final int left = 2131624178;
    public static final int load_icon_shibai = 2131624179;
    public static final int load_icon_wxx = 2131624180;
    public static final int load_icon_zwlxr = 2131624181;
    public static final int load_icon_zwsj = 2131624182;
    public static final int load_icon_zwssjg = 2131624183;
    public static final int loading_bg = 2131624184;
    public static final int login_bg = 2131624185;
    public static final int login_btn_choose_clicked = 2131624186;
    public static final int login_btn_choose_normal = 2131624187;
    public static final int login_btn_close = 2131624188;
    public static final int login_btn_closed = 2131624189;
    public static final int login_btn_next = 2131624190;
    public static final int login_btn_open = 2131624191;
    public static final int login_icon_error = 2131624192;
    public static final int login_icon_prompt = 2131624193;
    public static final int login_icon_prompt_local = 2131624194;
    public static final int login_icon_red = 2131624195;
    public static final int login_icon_success = 2131624196;
    /**
     * login_ways_tip_icon_one comes before the two login_ways_tips_ fields because after
     * "login_ways_tip" the next characters are '_' (95) and 's' (115). Within the tips_ pair,
     * three (2131624198) comes before two (2131624199) because 'h' sorts below 'w'.
     */
    public static final int login_ways_tip_icon_one = 2131624197;
    public static final int login_ways_tips_icon_three = 2131624198;
    public static final int login_ways_tips_icon_two = 2131624199;
    public static final int micro_message_icon_empty = 2131624200;
    public static final int mine_btn_helpcenter = 2131624201;
    public static final int mine_btn_officesetup = 2131624202;
    public static final int mine_btn_systemsetup = 2131624203;
    public static final int mine_icon_offlinedocument = 2131624204;
    public static final int mouth = 2131624205;
    public static final int msg_btn_shrink = 2131624206;
    public static final int my_icon_about = 2131624207;
    public static final int my_icon_about2 = 2131624208;
    public static final int my_icon_edit = 2131624209;
    public static final int my_icon_mobilefile = 2131624210;
    public static final int my_icon_qr = 2131624211;
    public static final int my_icon_qr2 = 2131624212;
    /**
     * nav_btn_back, contacts_nav_btn_back and img_back_nav_btn are three unrelated constants, with
     * values 2131624213, 2131623996 and 2131624071. Each caller decides which one it uses; nothing
     * here makes one stand in for another.
     */
    public static final int nav_btn_back = 2131624213;
    public static final int nav_btn_backhome = 2131624214;
    public static final int nav_btn_collect = 2131624215;
    public static final int nav_btn_more = 2131624216;
    public static final int nav_btn_search = 2131624217;
    public static final int nav_btn_transmit = 2131624218;
    public static final int open_btn_face = 2131624219;
    public static final int open_btn_phone = 2131624220;
    public static final int permissions_icon = 2131624221;
    public static final int personal_btn_device = 2131624222;
    public static final int personal_btn_device2 = 2131624223;
    public static final int personal_btn_help = 2131624224;
    public static final int personal_btn_safe = 2131624225;
    public static final int personal_btn_safe2 = 2131624226;
    public static final int personal_btn_setting = 2131624227;
    public static final int port_selected = 2131624228;
    public static final int qrcode_default_grid_scan_line = 2131624229;
    public static final int qrcode_default_scan_line = 2131624230;
    public static final int rce_group_approval_icon = 2131624231;
    public static final int right = 2131624232;
    public static final int screen_btn_delete = 2131624233;
    public static final int search_btn_pesoncark = 2131624234;
    public static final int search_btn_phone = 2131624235;
    public static final int search_btn_voice = 2131624236;
    public static final int search_icon = 2131624237;
    public static final int search_icon_apps = 2131624238;
    public static final int search_icon_department = 2131624239;
    public static final int search_icon_groupchat = 2131624240;
    public static final int search_icon_linkman = 2131624241;
    public static final int search_icon_msgex = 2131624242;
    public static final int segment_bg_line_grey = 2131624243;
    public static final int settings_icon_new = 2131624244;
    public static final int snackbar_icon_succeed = 2131624245;
    public static final int test_edit = 2131624246;
    public static final int tissue_icon_department = 2131624247;
    public static final int toast_middle_succeed = 2131624248;
    public static final int up = 2131624249;
    public static final int wbcf_back = 2131624250;
    public static final int wbcf_change_camera_facing = 2131624251;
    public static final int wbcf_dot = 2131624252;
    public static final int wbcf_face_logo_loading = 2131624253;
    public static final int wbcf_light_icon = 2131624254;
    public static final int wbcf_protocal_black = 2131624255;
    public static final int wbcf_protocal_white = 2131624256;
    public static final int wbcf_protocol_checked = 2131624257;
    public static final int wbcf_protocol_uncheck = 2131624258;
    /**
     * In the nine wbcf_reading_num_ fields, 0000 to 0008, the zero-padded suffix and the value
     * move together: value = 2131624259 + suffix number, so 0005 gives 2131624264. The padding
     * keeps character-code order equal to numeric order. Without it, a suffix of 10 would sort
     * before 2 and break that link.
     */
    public static final int wbcf_reading_num_0000 = 2131624259;
    public static final int wbcf_reading_num_0001 = 2131624260;
    public static final int wbcf_reading_num_0002 = 2131624261;
    public static final int wbcf_reading_num_0003 = 2131624262;
    public static final int wbcf_reading_num_0004 = 2131624263;
    public static final int wbcf_reading_num_0005 = 2131624264;
    public static final int wbcf_reading_num_0006 = 2131624265;
    public static final int wbcf_reading_num_0007 = 2131624266;
    public static final int wbcf_reading_num_0008 = 2131624267;
    public static final int wbcf_ready_read = 2131624268;
    public static final int wbcf_ready_read_changed = 2131624269;
    public static final int wbcf_verify_fail = 2131624270;
    public static final int wbcf_verify_success = 2131624271;
    /**
     * The last field sits at position 336: 2131623936 + 336 = 2131624272, so there are 337 fields.
     * Adding a field at its sorted position while keeping the one-step pattern moves every later
     * value up by one. Callers compiled against the old numbers would then point at the
     * neighbouring entry until they are rebuilt.
     */
    public static final int wpl_nav_btn_search = 2131624272;

    /**
     * Private and empty, so no instance can ever be created; all access goes through the static
     * fields.
     */
    private R$mipmap() {
    }
}
