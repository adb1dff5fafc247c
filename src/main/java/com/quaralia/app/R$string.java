/*
 * Holds the integer ids of the app's string resources as named compile-time constants, so callers
 * pass a name such as R$string.cancel to Resources.getString or Context.getString instead of a
 * bare number. The class has no state and no behaviour beyond these values: every field is public,
 * static, final and initialised with a literal, and the private constructor rules out instances.
 * Because each field is a constant expression, javac copies its value into every class that reads
 * it, so a changed value here reaches a caller only after that caller is recompiled. The values
 * rise from the first field to the last but skip numbers, so no id can be worked out from its
 * neighbour.
 */
package com.quaralia.app;

/**
 * A final class with only static constants and a private constructor, so it works purely as a
 * namespace. Each value follows the platform's resource-id layout: top byte package, next byte
 * resource type, low 16 bits entry index. For example, the first value 2131820568 is 0x7F110018,
 * which gives package 0x7F, type 0x11 and entry 0x18. The last value 2131822504 is 0x7F1107A8,
 * entry 1960. Every field here therefore shares the 0x7F11 prefix, meaning they all index one
 * resource type in one package.
 */
public final class R$string {
  /**
   * The double leading underscore is part of the Java identifier, so references must spell it
   * exactly. This field starts a block of thirteen consecutive ids, from 2131820568 for
   * __picker_all_image to 2131820580 for __picker_yes, with no numbers skipped inside the block.
   */
  public static final int __picker_all_image = 2131820568;

  /**
   * This id (2131820569) is separate from cancel (2131820883), mtrl_picker_cancel (2131821549),
   * record_cancel, paint_cancel and open_tv_cancel. Editing the text behind one of them leaves the
   * others unchanged, so a label change has to be made per id that the screen in question actually
   * uses.
   */
  public static final int __picker_cancel = 2131820569;

  public static final int __picker_confirm_to_delete = 2131820570;

  public static final int __picker_delete = 2131820571;

  public static final int __picker_deleted_a_photo = 2131820572;

  public static final int __picker_done = 2131820573;

  /**
   * Distinct from __picker_done (2131820573) at 2131820574. Code that switches between the two
   * labels must pick the id itself; nothing in this class links them or chooses one for the
   * caller.
   */
  public static final int __picker_done_with_count = 2131820574;

  public static final int __picker_image_count = 2131820575;

  public static final int __picker_image_index = 2131820576;

  /**
   * One of several limit-style messages, alongside error_over_count, error_over_count_default and
   * choose_person_more_than_max. They each carry their own id, so changing the wording of one
   * limit message does not affect the others.
   */
  public static final int __picker_over_max_count_tips = 2131820577;

  public static final int __picker_title = 2131820578;

  public static final int __picker_undo = 2131820579;

  public static final int __picker_yes = 2131820580;

  /**
   * The gap from __picker_yes (2131820580) to this id (2131820582) is two, not one. This shows
   * that code stepping through ids by adding 1 would hit a number with no field in this class.
   * This field opens a run of 27 consecutive ids that ends at abc_toolbar_collapse_description,
   * 2131820608.
   */
  public static final int abc_action_bar_home_description = 2131820582;

  public static final int abc_action_bar_up_description = 2131820583;

  public static final int abc_action_menu_overflow_description = 2131820584;

  public static final int abc_action_mode_done = 2131820585;

  public static final int abc_activity_chooser_view_see_all = 2131820586;

  public static final int abc_activitychooserview_choose_application = 2131820587;

  /**
   * abc_capital_off is 2131820588 and abc_capital_on is 2131820589. The two ids differ by one and
   * both are plain ints, so passing the wrong one compiles and runs and simply shows the opposite
   * label.
   */
  public static final int abc_capital_off = 2131820588;

  public static final int abc_capital_on = 2131820589;

  /**
   * The shortcut-label ids run unbroken from 2131820590 for the alt label to 2131820599 for
   * abc_prepend_shortcut_label. Each modifier or key has its own entry rather than sharing one id.
   */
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
   * The about_* ids form a gap-free run from 2131820609 to 2131820623, in the same order as their
   * names.
   */
  public static final int about_checkupdate = 2131820609;

  public static final int about_copyright = 2131820610;

  public static final int about_hasnew = 2131820611;

  /**
   * about_no_browser (2131820612) and appboot_no_browser (2131820650) share a name suffix but not
   * an id. The same holds for about_select_browser (2131820615) and appboot_select_browser
   * (2131820652). Each screen reads its own copy of the text.
   */
  public static final int about_no_browser = 2131820612;

  public static final int about_noupdate = 2131820613;

  public static final int about_provision = 2131820614;

  public static final int about_select_browser = 2131820615;

  public static final int about_share = 2131820616;

  public static final int about_skip_browser = 2131820617;

  public static final int about_start_browser_error = 2131820618;

  public static final int about_text_update = 2131820619;

  public static final int about_title = 2131820620;

  public static final int about_update = 2131820621;

  public static final int about_update_logs = 2131820622;

  public static final int about_web = 2131820623;

  /**
   * A gap of two follows this field: the next value, add_group_success, is 2131820626, not
   * 2131820625.
   */
  public static final int accredit_new_device_fail = 2131820624;

  public static final int add_group_success = 2131820626;

  /**
   * aes_iv and aes_key hold only the ids 2131820627 and 2131820628 of string resources, not the
   * bytes of an iv or key. A caller has to load the text with getString and turn it into bytes
   * itself. Swapping the two adjacent names compiles without complaint and hands the wrong text to
   * that conversion.
   */
  public static final int aes_iv = 2131820627;

  public static final int aes_key = 2131820628;

  public static final int album = 2131820629;

  public static final int album_name_all = 2131820630;

  /**
   * Although the name reads like a switch, this is a string id, like app_checkhash_enable,
   * core_enable, log_enable and the other names ending in _enable. Any on or off value has to be
   * read as text and parsed by the caller; the field's type does not change to boolean.
   */
  public static final int allow_debug_upload_error_log = 2131820631;

  public static final int app_center = 2131820632;

  public static final int app_checkhash_enable = 2131820633;

  public static final int app_env_check = 2131820634;

  public static final int app_error_data = 2131820635;

  /**
   * app_key (2131820636) and app_name (2131820637) are adjacent ids. Both are ints, so the
   * compiler cannot catch one passed in place of the other.
   */
  public static final int app_key = 2131820636;

  public static final int app_name = 2131820637;

  public static final int app_peripheral_level = 2131820638;

  public static final int app_start_no_data = 2131820639;

  public static final int app_start_params = 2131820640;

  public static final int appbar_scrolling_view_behavior = 2131820641;

  /**
   * The name ends in _url, but the field is only an int id. The address text is fetched at runtime
   * with getString, so it can differ per resource configuration without any change to this class.
   * appboot_update_json_url (2131820654) is a separate entry.
   */
  public static final int appboot_check_json_url = 2131820642;

  public static final int appboot_continue = 2131820643;

  /**
   * A string id whose text, if it holds a count, must be parsed by the caller. Integer.parseInt
   * throws NumberFormatException on text that is not a plain integer, so a caller parsing this
   * value needs to handle that case.
   */
  public static final int appboot_crash_number = 2131820644;

  public static final int appboot_desc = 2131820645;

  public static final int appboot_exit_app = 2131820646;

  public static final int appboot_load_fail = 2131820647;

  public static final int appboot_loading = 2131820648;

  public static final int appboot_middle_part_json = 2131820649;

  public static final int appboot_no_browser = 2131820650;

  public static final int appboot_reset = 2131820651;

  public static final int appboot_select_browser = 2131820652;

  public static final int appboot_update_app = 2131820653;

  public static final int appboot_update_json_url = 2131820654;

  public static final int attribute = 2131820655;

  /**
   * The values skip twice around here: attribute is 2131820655, this field is 2131820658 and
   * base_version is 2131820660.
   */
  public static final int baidumap_url = 2131820658;

  /**
   * The int 2131820660 is the id of a string and not a version number. Comparing versions needs
   * the text loaded with getString.
   */
  public static final int base_version = 2131820660;

  public static final int batch_del_file = 2131820661;

  public static final int bind_face = 2131820662;

  /**
   * The behavior-named fields, including appbar_scrolling_view_behavior, bottom_sheet_behavior,
   * hide_bottom_view_on_scroll_behavior and the two fab_transformation_* entries, sit in this
   * string table like every other field here. They are therefore looked up as text.
   */
  public static final int bottom_sheet_behavior = 2131820673;

  public static final int bottomsheet_action_expand_halfway = 2131820674;

  public static final int business_url_error = 2131820676;

  /**
   * The button_* ids run unbroken from 2131820677 to 2131820684. button_apply and
   * button_apply_default are separate entries, as are button_sure and button_sure_default, so a
   * caller picks which label applies.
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
   * This value jumps from 2131820684 for button_sure_default to 2131820883, a gap of 199. It is
   * the clearest sign in this class that ids cannot be reached by counting from a nearby field.
   */
  public static final int cancel = 2131820883;

  public static final int cannot_sign = 2131820885;

  public static final int cant_receive_tip = 2131820886;

  public static final int card_debug_params_tip = 2131820887;

  public static final int card_display = 2131820888;

  public static final int card_drag_text = 2131820889;

  public static final int card_edit_title = 2131820890;

  public static final int card_hide = 2131820891;

  /**
   * The ccim_* ids run from 2131820893 to 2131820897. change_ccim_ip, at 2131820898, begins the
   * change_* block that follows.
   */
  public static final int ccim_login = 2131820893;

  public static final int ccim_login_error = 2131820894;

  public static final int ccim_login_pc = 2131820895;

  public static final int ccim_mobile_notify = 2131820896;

  public static final int ccim_relogin = 2131820897;

  /**
   * change_ccim_ip and the sixteen change_env_* fields fill 2131820898 through 2131820914 with no
   * gaps.
   */
  public static final int change_ccim_ip = 2131820898;

  public static final int change_env_back_login = 2131820899;

  public static final int change_env_change_str = 2131820900;

  public static final int change_env_changed_tip = 2131820901;

  public static final int change_env_exit = 2131820902;

  public static final int change_env_failed = 2131820903;

  public static final int change_env_myself = 2131820904;

  /**
   * change_env_platform_appkey (2131820905) and change_platform_appKey (2131820917) differ in
   * prefix and in the case of the letter K. Java identifiers are case-sensitive, so each spelling
   * must match its field exactly.
   */
  public static final int change_env_platform_appkey = 2131820905;

  public static final int change_env_platform_name = 2131820906;

  public static final int change_env_platform_url = 2131820907;

  public static final int change_env_rechange = 2131820908;

  public static final int change_env_recommend = 2131820909;

  public static final int change_env_reset = 2131820910;

  public static final int change_env_reset_tip = 2131820911;

  public static final int change_env_save = 2131820912;

  public static final int change_env_success = 2131820913;

  public static final int change_env_title = 2131820914;

  public static final int change_login_access_way = 2131820915;

  public static final int change_other_login_way = 2131820916;

  public static final int change_platform_appKey = 2131820917;

  public static final int change_platform_name = 2131820918;

  public static final int change_platform_url = 2131820919;

  public static final int change_pwd_by_admin = 2131820920;

  /**
   * The three character_counter_* ids are consecutive, from 2131820921 to 2131820923.
   */
  public static final int character_counter_content_description = 2131820921;

  public static final int character_counter_overflowed_content_description = 2131820922;

  public static final int character_counter_pattern = 2131820923;

  public static final int check_phone = 2131820924;

  /**
   * check_pwd_phone_title, check_pwd_phone_title1 and check_pwd_phone_title2 are 2131820925,
   * 2131820926 and 2131820927. The trailing digit is part of each name, and the plain name is its
   * own entry rather than an alias for the first numbered one.
   */
  public static final int check_pwd_phone_title = 2131820925;

  public static final int check_pwd_phone_title1 = 2131820926;

  public static final int check_pwd_phone_title2 = 2131820927;

  public static final int chip_text = 2131820929;

  public static final int choose_deal_ways = 2131820930;

  public static final int choose_deal_ways_findpwd = 2131820931;

  public static final int choose_file_del = 2131820932;

  public static final int choose_ou_checked = 2131820933;

  public static final int choose_ou_edit_selected = 2131820934;

  public static final int choose_ou_selected = 2131820935;

  public static final int choose_ou_tab_ou = 2131820936;

  public static final int choose_ou_title = 2131820937;

  public static final int choose_person_checked = 2131820938;

  /**
   * The choose_person_* fields run without gaps from 2131820938 to 2131820958. The separate
   * choose_ou_* run ends at 2131820937, just before.
   */
  public static final int choose_person_common_group = 2131820939;

  public static final int choose_person_confrim_clear = 2131820940;

  public static final int choose_person_edit_selected = 2131820941;

  public static final int choose_person_empty = 2131820942;

  public static final int choose_person_empty_exit = 2131820943;

  public static final int choose_person_empty_selected = 2131820944;

  public static final int choose_person_exit = 2131820945;

  public static final int choose_person_im_unable = 2131820946;

  public static final int choose_person_item_group = 2131820947;

  public static final int choose_person_more_than_max = 2131820948;

  public static final int choose_person_mydept = 2131820949;

  public static final int choose_person_recent = 2131820950;

  public static final int choose_person_selectall = 2131820951;

  public static final int choose_person_selected = 2131820952;

  public static final int choose_person_selectnone = 2131820953;

  public static final int choose_person_small_group = 2131820954;

  public static final int choose_person_star_user = 2131820955;

  public static final int choose_person_tab_group = 2131820956;

  public static final int choose_person_tab_person = 2131820957;

  public static final int choose_person_title = 2131820958;

  /**
   * clear (2131820959) is independent of msg_clear, file_clear, paint_clear and
   * search_clear_history. Each screen that shows a clear action refers to its own id.
   */
  public static final int clear = 2131820959;

  public static final int clear_cache_text = 2131820960;

  public static final int clear_text_end_icon_content_description = 2131820962;

  public static final int close = 2131820963;

  /**
   * The coming_call_* ids form an unbroken run from 2131820976 to 2131820983.
   */
  public static final int coming_call_explain = 2131820976;

  public static final int coming_call_no_syn = 2131820977;

  public static final int coming_call_open = 2131820978;

  public static final int coming_call_permission = 2131820979;

  public static final int coming_call_start_service = 2131820980;

  public static final int coming_call_start_service_tip = 2131820981;

  public static final int coming_call_tips = 2131820982;

  public static final int coming_call_title = 2131820983;

  public static final int config_card = 2131820985;

  /**
   * confirm (2131820986), confirm_login (2131820989) and confirm_new_pwd (2131820990) share a word
   * but are three separate ids with gaps between the first two.
   */
  public static final int confirm = 2131820986;

  public static final int confirm_login = 2131820989;

  public static final int confirm_new_pwd = 2131820990;

  /**
   * The contact_* run starts here at 2131820997 and reaches contact_woman at 2131821071. It has
   * one skip: contact_add_star_user_success is 2131820998 and contact_call_phone is 2131821000.
   */
  public static final int contact_add_contact = 2131820997;

  public static final int contact_add_star_user_success = 2131820998;

  public static final int contact_call_phone = 2131821000;

  public static final int contact_car_num = 2131821001;

  public static final int contact_chatto_self_warning = 2131821002;

  public static final int contact_del_star_user_success = 2131821003;

  public static final int contact_department_empty = 2131821004;

  public static final int contact_dept = 2131821005;

  public static final int contact_duty = 2131821006;

  public static final int contact_e_mail = 2131821007;

  public static final int contact_empty = 2131821008;

  public static final int contact_enable = 2131821009;

  /**
   * contact_external (2131821010) and contact_showoutcontact (2131821064) are unrelated ids
   * despite their similar meaning. Changing one label does not touch the other.
   */
  public static final int contact_external = 2131821010;

  public static final int contact_group_add = 2131821011;

  public static final int contact_group_add_people = 2131821012;

  public static final int contact_group_add_toast_success = 2131821013;

  public static final int contact_group_admin = 2131821014;

  public static final int contact_group_cal = 2131821015;

  public static final int contact_group_complete = 2131821016;

  public static final int contact_group_default_group = 2131821017;

  public static final int contact_group_del = 2131821018;

  public static final int contact_group_del_hint = 2131821019;

  public static final int contact_group_edit = 2131821020;

  public static final int contact_group_edit_group = 2131821021;

  public static final int contact_group_empty = 2131821022;

  public static final int contact_group_external_people = 2131821023;

  public static final int contact_group_modify_name = 2131821024;

  public static final int contact_group_name = 2131821025;

  public static final int contact_group_name_hint1 = 2131821026;

  public static final int contact_group_order_hint = 2131821027;

  public static final int contact_group_selected_no_null = 2131821028;

  /**
   * contact_home_num (2131821029) and contact_personal_home_mobile (2131821051) are separate ids,
   * as are contact_office_num and contact_personal_office_mobile, and contact_mobile_num and
   * contact_personal_mobile.
   */
  public static final int contact_home_num = 2131821029;

  public static final int contact_im = 2131821030;

  public static final int contact_mail = 2131821031;

  public static final int contact_mail_address = 2131821032;

  public static final int contact_man = 2131821033;

  public static final int contact_message = 2131821034;

  public static final int contact_mobile_num = 2131821035;

  public static final int contact_my_device = 2131821036;

  /**
   * contact_my_group is 2131821037 and contact_my_group1 is 2131821038. The suffix 1 makes a
   * separate field, so the two names are not interchangeable.
   */
  public static final int contact_my_group = 2131821037;

  public static final int contact_my_group1 = 2131821038;

  /**
   * contact_my_order_fail (2131821039) and contact_order_fail (2131821048) are different ids even
   * though both names end in order_fail.
   */
  public static final int contact_my_order_fail = 2131821039;

  public static final int contact_name = 2131821040;

  public static final int contact_new_group = 2131821041;

  public static final int contact_new_out_people = 2131821042;

  public static final int contact_no_more_data = 2131821043;

  public static final int contact_no_net_username = 2131821044;

  public static final int contact_no_select_num = 2131821045;

  public static final int contact_office_num = 2131821046;

  public static final int contact_offline = 2131821047;

  public static final int contact_order_fail = 2131821048;

  public static final int contact_order_success = 2131821049;

  public static final int contact_person_work_duty = 2131821050;

  public static final int contact_personal_home_mobile = 2131821051;

  public static final int contact_personal_mobile = 2131821052;

  public static final int contact_personal_office_mobile = 2131821053;

  public static final int contact_phone = 2131821054;

  public static final int contact_postal_code = 2131821055;

  /**
   * contact_recent_maxcount (2131821056) and contact_select_maxcount (2131821060) are string ids.
   * A limit stored behind them is text that the caller must parse before using it as a number.
   */
  public static final int contact_recent_maxcount = 2131821056;

  public static final int contact_recent_user = 2131821057;

  public static final int contact_search_dept = 2131821058;

  public static final int contact_select_group = 2131821059;

  public static final int contact_select_maxcount = 2131821060;

  public static final int contact_select_num = 2131821061;

  public static final int contact_short_num = 2131821062;

  public static final int contact_show_detail = 2131821063;

  public static final int contact_showoutcontact = 2131821064;

  public static final int contact_star_user = 2131821065;

  public static final int contact_title = 2131821066;

  public static final int contact_unusually_organ = 2131821067;

  public static final int contact_user_top = 2131821068;

  public static final int contact_usual = 2131821069;

  public static final int contact_usually_organ = 2131821070;

  public static final int contact_woman = 2131821071;

  /**
   * The identifier continu is used as it stands. It is 2131821072 and is separate from
   * appboot_continue (2131820643) and download_continue (2131821111).
   */
  public static final int continu = 2131821072;

  public static final int copy = 2131821073;

  public static final int copy_success = 2131821074;

  public static final int core_enable = 2131821075;

  /**
   * The create_gesture_* ids, 2131821081 to 2131821087, are a separate family from the gesture_*
   * ids starting at 2131821341. A screen that draws a new pattern and one that checks a pattern
   * each read their own entries.
   */
  public static final int create_gesture_confirm_correct = 2131821081;

  public static final int create_gesture_confirm_error = 2131821082;

  public static final int create_gesture_correct = 2131821083;

  public static final int create_gesture_default = 2131821084;

  public static final int create_gesture_less_error = 2131821085;

  public static final int create_gesture_reset = 2131821086;

  public static final int create_gesture_title = 2131821087;

  public static final int dailyrecords_enable = 2131821088;

  public static final int data_error = 2131821089;

  /**
   * The int is only the id of the text. A date pattern, if this entry holds one, is obtained with
   * getString before it is handed to any formatter.
   */
  public static final int date_format = 2131821090;

  public static final int define_roundedimageview = 2131821092;

  /**
   * delete (2131821093), __picker_delete (2131820571) and file_del (2131821299) are three separate
   * entries.
   */
  public static final int delete = 2131821093;

  /**
   * The device_* values skip several numbers: 2131821098 after device_authorization, and
   * 2131821101 to 2131821103 after device_hint_code. A loop over this family by id arithmetic
   * would land on numbers that no field here names.
   */
  public static final int device_add_success = 2131821095;

  public static final int device_add_success_go_login = 2131821096;

  public static final int device_authorization = 2131821097;

  public static final int device_get_device_code = 2131821099;

  public static final int device_hint_code = 2131821100;

  public static final int device_scan_get = 2131821104;

  public static final int device_verify_code = 2131821105;

  public static final int device_verify_code_error = 2131821106;

  public static final int dialog_edit_password = 2131821107;

  public static final int dialog_edit_sure = 2131821108;

  public static final int dialog_edit_tip = 2131821109;

  /**
   * The download_* run goes from 2131821110 to 2131821128 and skips 2131821124 between
   * download_retry and download_start.
   */
  public static final int download_complete = 2131821110;

  public static final int download_continue = 2131821111;

  public static final int download_downloading = 2131821112;

  public static final int download_error = 2131821113;

  public static final int download_md5_error = 2131821114;

  public static final int download_open = 2131821115;

  public static final int download_openremind = 2131821116;

  /**
   * download_pause (2131821117) and download_pause1 (2131821118) are adjacent but separate ids.
   * The digit is part of the name.
   */
  public static final int download_pause = 2131821117;

  public static final int download_pause1 = 2131821118;

  public static final int download_pending = 2131821119;

  public static final int download_preview = 2131821120;

  public static final int download_preview_unable = 2131821121;

  public static final int download_progress = 2131821122;

  public static final int download_retry = 2131821123;

  public static final int download_start = 2131821125;

  public static final int download_status = 2131821126;

  public static final int download_title = 2131821127;

  public static final int download_warn = 2131821128;

  public static final int edit = 2131821129;

  /**
   * The ejs_* ids run from 2131821130 to 2131821136. ejs_filing_number_url is separate from
   * wpl_filing_number_url (2131822460).
   */
  public static final int ejs_auth_enable = 2131821130;

  public static final int ejs_auto_mediaplay = 2131821131;

  public static final int ejs_enable = 2131821132;

  public static final int ejs_filing_number_url = 2131821133;

  public static final int ejs_page_replace_null = 2131821134;

  public static final int ejs_page_replace_url_null = 2131821135;

  public static final int ejs_show_card_loading = 2131821136;

  public static final int empty_text = 2131821138;

  public static final int enable_clear_cache = 2131821139;

  /**
   * The enable_* ids are consecutive from 2131821139 to 2131821145. As string ids, any setting
   * they hold is read as text.
   */
  public static final int enable_default_appboot_path = 2131821140;

  public static final int enable_gesture_net = 2131821141;

  public static final int enable_shot_screen = 2131821142;

  public static final int enable_slid_close = 2131821143;

  public static final int enable_verify_restart_app = 2131821144;

  public static final int enable_way = 2131821145;

  public static final int epointcode_host = 2131821149;

  public static final int epointpush_enable = 2131821151;

  /**
   * The 37 midevik_* fields fill 2131821152 through 2131821188 without a gap. The block sits
   * between epointpush_enable (2131821151) and error_commit (2131821209), so value order here
   * follows position in the class rather than alphabetical order of the names.
   */
  public static final int midevik_about_my = 2131821152;

  public static final int midevik_add_shortcut = 2131821153;

  public static final int midevik_add_shortcut_failed = 2131821154;

  public static final int midevik_add_shortcut_tip = 2131821155;

  public static final int midevik_add_to_work = 2131821156;

  /**
   * midevik_add_uasual is 2131821157 and midevik_add_uasual_success is 2131821158. Their remove
   * counterparts are midevik_remove_uasual (2131821181) and midevik_remove_uasual_success
   * (2131821183). Names are used as spelled.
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

  /**
   * midevik_please_clear_float_count and midevik_please_grant_float_window are adjacent ids,
   * 2131821176 and 2131821177.
   */
  public static final int midevik_please_clear_float_count = 2131821176;

  public static final int midevik_please_grant_float_window = 2131821177;

  public static final int midevik_problem = 2131821178;

  public static final int midevik_reenter = 2131821179;

  public static final int midevik_remove_from_work = 2131821180;

  public static final int midevik_remove_uasual = 2131821181;

  /**
   * This name differs from midevik_remove_uasual only by the trailing underscore, and it has its own
   * id (2131821182 against 2131821181). Mixing them up shows the wrong text without any error.
   */
  public static final int midevik_remove_uasual_ = 2131821182;

  public static final int midevik_remove_uasual_success = 2131821183;

  public static final int midevik_server_data_unmatch = 2131821184;

  public static final int midevik_setting = 2131821185;

  public static final int midevik_share = 2131821186;

  public static final int midevik_unspport_shortcut = 2131821187;

  public static final int midevik_user_recording = 2131821188;

  /**
   * The error_* run starts at 2131821209 after a 20-number jump from 2131821188. It skips further
   * numbers inside, for example 2131821212, 2131821214 to 2131821215, and 2131821227 to
   * 2131821234.
   */
  public static final int error_commit = 2131821209;

  public static final int error_details = 2131821210;

  public static final int error_file_type = 2131821211;

  public static final int error_icon_content_description = 2131821213;

  public static final int error_look = 2131821216;

  public static final int error_message = 2131821217;

  public static final int error_no_video_activity = 2131821221;

  /**
   * error_over_count (2131821222) and error_over_count_default (2131821223) are separate entries.
   * A caller choosing between them must pass the right id.
   */
  public static final int error_over_count = 2131821222;

  public static final int error_over_count_default = 2131821223;

  public static final int error_over_original_count = 2131821224;

  public static final int error_over_original_size = 2131821225;

  public static final int error_over_quality = 2131821226;

  public static final int error_title = 2131821235;

  public static final int error_toast = 2131821236;

  public static final int error_type_conflict = 2131821237;

  public static final int error_under_quality = 2131821238;

  public static final int exit = 2131821239;

  public static final int exit_app = 2131821240;

  public static final int exposed_dropdown_menu_content_description = 2131821241;

  public static final int fab_transformation_scrim_behavior = 2131821242;

  public static final int fab_transformation_sheet_behavior = 2131821243;

  /**
   * face_withdraw (2131821291) and withdraw_face (2131822439) use the same words in reverse order
   * and are different ids. The same goes for face_bind (2131821285) and bind_face (2131820662).
   */
  public static final int face_bind = 2131821285;

  public static final int face_has_bind = 2131821286;

  public static final int face_not_bind = 2131821287;

  public static final int face_verification = 2131821289;

  public static final int face_verification_fail = 2131821290;

  public static final int face_withdraw = 2131821291;

  public static final int feedback_is_empty = 2131821292;

  public static final int feedback_thanks = 2131821293;

  public static final int feedback_title = 2131821294;

  /**
   * The 24 file_* fields fill 2131821295 to 2131821318 without a gap.
   */
  public static final int file_app = 2131821295;

  public static final int file_choose_empty = 2131821296;

  public static final int file_clear = 2131821297;

  public static final int file_create_fail = 2131821298;

  public static final int file_del = 2131821299;

  public static final int file_document = 2131821300;

  public static final int file_folder_create_fail = 2131821301;

  /**
   * file_limit_size (2131821302) and file_too_large (2131821316) are separate messages with
   * separate ids.
   */
  public static final int file_limit_size = 2131821302;

  public static final int file_local = 2131821303;

  public static final int file_name = 2131821304;

  public static final int file_no_sdcard = 2131821305;

  public static final int file_not_found = 2131821306;

  public static final int file_open_fail = 2131821307;

  public static final int file_other = 2131821308;

  public static final int file_phone = 2131821309;

  public static final int file_photo_video = 2131821310;

  public static final int file_sdcard = 2131821311;

  public static final int file_selected = 2131821312;

  public static final int file_selected_title = 2131821313;

  public static final int file_share = 2131821314;

  public static final int file_sort = 2131821315;

  public static final int file_too_large = 2131821316;

  public static final int file_view = 2131821317;

  public static final int file_zip_file = 2131821318;

  /**
   * The finger_* ids are 2131821321 to 2131821323.
   */
  public static final int finger_error = 2131821321;

  public static final int finger_relogin = 2131821322;

  public static final int finger_success = 2131821323;

  public static final int finish = 2131821324;

  public static final int first_page = 2131821325;

  public static final int forget_password = 2131821326;

  public static final int forgetpwd_account = 2131821328;

  public static final int forgetpwd_find = 2131821329;

  public static final int forgetpwd_input_account = 2131821330;

  /**
   * frm_* (2131821336 onward), pull_to_refresh_* (2131822015 onward) and srl_* (2131822222 onward)
   * are three separate sets of refresh labels. Editing one set leaves the other two as they are.
   */
  public static final int frm_pull_down_to_refresh = 2131821336;

  public static final int frm_refresh_end = 2131821337;

  public static final int frm_refreshing = 2131821338;

  public static final int frm_release_to_refresh = 2131821339;

  public static final int gesture_changeuser = 2131821341;

  /**
   * gesture_changeuser (2131821341) and gesture_changge_user (2131821342) differ only in letters
   * and an underscore. gesture_confirm_changge_user is a third id at 2131821344. Each must be
   * referenced exactly as spelled.
   */
  public static final int gesture_changge_user = 2131821342;

  public static final int gesture_close_failed = 2131821343;

  public static final int gesture_confirm_changge_user = 2131821344;

  public static final int gesture_correct = 2131821345;

  public static final int gesture_default = 2131821346;

  public static final int gesture_error = 2131821347;

  public static final int gesture_error_relogin = 2131821348;

  public static final int gesture_forget_gesture = 2131821349;

  public static final int gesture_relogin = 2131821350;

  public static final int gesture_set_failed = 2131821351;

  public static final int go_back_login = 2131821355;

  public static final int has_bind = 2131821356;

  public static final int help_center = 2131821357;

  public static final int hide_bottom_view_on_scroll_behavior = 2131821358;

  public static final int icon_content_description = 2131821362;

  public static final int im_connecting = 2131821364;

  public static final int init_config_empty = 2131821366;

  public static final int init_exit = 2131821367;

  public static final int init_jump = 2131821368;

  public static final int init_non_net = 2131821369;

  public static final int init_sdk_low = 2131821370;

  public static final int init_server_error = 2131821371;

  public static final int input_hint = 2131821373;

  /**
   * is_not_valid_number (2131821377) and is_valid_number (2131821378) carry opposite meanings and
   * differ by one. Swapping them compiles and inverts what the user sees.
   */
  public static final int is_not_valid_number = 2131821377;

  public static final int is_valid_number = 2131821378;

  public static final int item_view_role_description = 2131821379;

  /**
   * Only the id of a string. Any digest text stored under it is loaded with getString, and
   * comparing it with a computed value is left to the caller.
   */
  public static final int jks_md5 = 2131821380;

  /**
   * keyboard_key1 to keyboard_key5 are consecutive, so each is 2131821382 plus its digit;
   * keyboard_key3 is 2131821385. The formula stops at 5: 2131821388 has no field here, and the
   * next value, 2131821389, belongs to library_roundedimageview_author.
   */
  public static final int keyboard_key1 = 2131821383;

  public static final int keyboard_key2 = 2131821384;

  public static final int keyboard_key3 = 2131821385;

  public static final int keyboard_key4 = 2131821386;

  public static final int keyboard_key5 = 2131821387;

  /**
   * The nine library_roundedimageview_* ids run unbroken from 2131821389 to 2131821397.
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

  public static final int log_enable = 2131821407;

  public static final int login_account_empty = 2131821408;

  public static final int login_error = 2131821410;

  /**
   * login_expire (2131821411) and login_expired (2131821412) differ by one letter and one id.
   */
  public static final int login_expire = 2131821411;

  public static final int login_expired = 2131821412;

  public static final int login_face = 2131821413;

  public static final int login_fail = 2131821414;

  public static final int login_first_device_check = 2131821415;

  /**
   * login_first_device_check_ is 2131821416, one above login_first_device_check at 2131821415.
   * Only the trailing underscore separates the names.
   */
  public static final int login_first_device_check_ = 2131821416;

  public static final int login_hint_id = 2131821418;

  public static final int login_hint_input = 2131821419;

  public static final int login_hint_pwd = 2131821420;

  public static final int login_id_empty = 2131821421;

  public static final int login_im_fail = 2131821422;

  public static final int login_ing = 2131821423;

  public static final int login_more_fail = 2131821424;

  public static final int login_no_face_tip = 2131821425;

  public static final int login_other = 2131821426;

  public static final int login_out = 2131821427;

  public static final int login_password = 2131821428;

  public static final int login_privacy_toast = 2131821430;

  public static final int login_pwd_empty = 2131821431;

  public static final int login_remember = 2131821433;

  public static final int login_select_user = 2131821434;

  public static final int login_title = 2131821435;

  /**
   * The camel-case name is kept as it stands. The field sits in this string table, so the entry is
   * read with getString and not with a dimension lookup.
   */
  public static final int mLabelTextSize = 2131821437;

  /**
   * A string id. An index held under it is text that has to be parsed to an int before it can
   * select anything.
   */
  public static final int main_default_index = 2131821438;

  public static final int main_equipment_data_del = 2131821439;

  public static final int main_equipment_lock = 2131821440;

  public static final int main_equipment_people_prohibit = 2131821441;

  public static final int main_no_create_group = 2131821442;

  public static final int main_router_error = 2131821443;

  public static final int main_unknown = 2131821444;

  public static final int manage = 2131821445;

  public static final int manager_device = 2131821446;

  /**
   * The material_* ids are consecutive from 2131821447 to 2131821461.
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

  public static final int message_delete_prompt = 2131821465;

  public static final int message_enable = 2131821466;

  public static final int message_new = 2131821467;

  public static final int message_show = 2131821468;

  /**
   * mine_device_safety is 2131821486. The mini_* fields that follow run without a gap to
   * mini_workflow_enable at 2131821495.
   */
  public static final int mine_device_safety = 2131821486;

  public static final int mini_devicelist = 2131821487;

  public static final int mini_feedback = 2131821488;

  public static final int mini_helpcenter = 2131821489;

  public static final int mini_mycard = 2131821490;

  public static final int mini_officesetting = 2131821491;

  public static final int mini_perinfoedit = 2131821492;

  public static final int mini_softwareuploadlist = 2131821493;

  public static final int mini_workflow = 2131821494;

  public static final int mini_workflow_enable = 2131821495;

  public static final int mobile_version_support = 2131821498;

  public static final int modify_phone = 2131821500;

  public static final int modify_pwd_fail = 2131821503;

  public static final int modify_pwd_success = 2131821504;

  /**
   * The module_* ids form an unbroken run from 2131821505 to 2131821512.
   */
  public static final int module_drag = 2131821505;

  public static final int module_fav = 2131821506;

  public static final int module_manage = 2131821507;

  public static final int module_other = 2131821508;

  public static final int module_portal_change_fail = 2131821509;

  public static final int module_portal_deleted = 2131821510;

  public static final int module_portal_fail = 2131821511;

  public static final int module_recover = 2131821512;

  public static final int more = 2131821513;

  /**
   * The 28 msg_* fields occupy 2131821514 through 2131821541 with no gaps. msg_cancel_top,
   * msg_set_top and msg_top are three different ids, and the wpl_msg_top_* pair is a separate
   * fourth and fifth.
   */
  public static final int msg_cancel_top = 2131821514;

  public static final int msg_clear = 2131821515;

  public static final int msg_clear_history2 = 2131821516;

  public static final int msg_clear_history2_remind = 2131821517;

  public static final int msg_empty = 2131821518;

  public static final int msg_history_title = 2131821519;

  public static final int msg_im_title = 2131821520;

  public static final int msg_im_title_loading = 2131821521;

  public static final int msg_info_all = 2131821522;

  public static final int msg_info_read = 2131821523;

  public static final int msg_info_unread = 2131821524;

  public static final int msg_ingnore = 2131821525;

  public static final int msg_ingnore_all = 2131821526;

  public static final int msg_ingnore_all_success = 2131821527;

  public static final int msg_ingnore_unread = 2131821528;

  public static final int msg_no_history = 2131821529;

  public static final int msg_no_unread_history = 2131821530;

  public static final int msg_notic_title = 2131821531;

  public static final int msg_notification_close = 2131821532;

  public static final int msg_notification_open = 2131821533;

  public static final int msg_notification_ticker = 2131821534;

  public static final int msg_pin_title = 2131821535;

  public static final int msg_readed = 2131821536;

  public static final int msg_registerpush_fail = 2131821537;

  public static final int msg_remove = 2131821538;

  public static final int msg_set = 2131821539;

  public static final int msg_set_top = 2131821540;

  public static final int msg_top = 2131821541;

  /**
   * The 35 mtrl_* fields fill 2131821542 to 2131821576 without a gap. mtrl_picker_cancel and
   * mtrl_picker_confirm are independent of cancel and confirm.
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

  /**
   * multiple_title (2131821577) and single_title (2131822201) are far apart in value but form a
   * natural pair. A caller selects the id for the current mode.
   */
  public static final int multiple_title = 2131821577;

  /**
   * The myfile_* ids run from 2131821578 to 2131821594. myfile_order_aesc (2131821588) and
   * myfile_order_desc (2131821589) are adjacent, so one passed for the other would go unnoticed by
   * the compiler.
   */
  public static final int myfile_count = 2131821578;

  public static final int myfile_delete_confirm = 2131821579;

  public static final int myfile_delete_empty = 2131821580;

  public static final int myfile_delete_fail = 2131821581;

  public static final int myfile_delete_success = 2131821582;

  public static final int myfile_empty = 2131821583;

  public static final int myfile_input_name = 2131821584;

  public static final int myfile_name_no_null = 2131821585;

  public static final int myfile_open = 2131821586;

  public static final int myfile_order = 2131821587;

  public static final int myfile_order_aesc = 2131821588;

  public static final int myfile_order_desc = 2131821589;

  public static final int myfile_rename = 2131821590;

  public static final int myfile_rename_fail = 2131821591;

  public static final int myfile_reverse = 2131821592;

  public static final int myfile_selected_count = 2131821593;

  public static final int myfile_title = 2131821594;

  public static final int next_line = 2131821596;

  public static final int not_bind = 2131821598;

  public static final int notify_setting = 2131821599;

  public static final int obtain = 2131821600;

  public static final int offline_contact_right = 2131821601;

  public static final int offline_contact_tip = 2131821602;

  public static final int offline_contact_title = 2131821603;

  public static final int offline_file = 2131821604;

  /**
   * offline_org_syn_now (2131821606) and org_syn_now (2131821689) are separate entries.
   */
  public static final int offline_org_syn_now = 2131821606;

  public static final int old_device_authorization = 2131821608;

  public static final int old_device_code = 2131821609;

  /**
   * The open_* block covers 2131821610 to 2131821652 and skips only 2131821628, between
   * open_immediately_experience and open_obtain_verification.
   */
  public static final int open_access_permissions_agree = 2131821610;

  public static final int open_access_permissions_hint_font1 = 2131821611;

  public static final int open_access_permissions_hint_font2 = 2131821612;

  public static final int open_access_permissions_noagree = 2131821613;

  public static final int open_access_permissions_welcome_font = 2131821614;

  public static final int open_bind_new_phone_title = 2131821615;

  public static final int open_bind_phone_hind = 2131821616;

  public static final int open_bt_complete = 2131821617;

  public static final int open_bt_next = 2131821618;

  public static final int open_bt_privacy_agreement2 = 2131821619;

  public static final int open_bt_privacy_no_agreement = 2131821620;

  public static final int open_bt_privacy_no_agreement_1 = 2131821621;

  public static final int open_bt_privacy_no_agreement_exit = 2131821622;

  public static final int open_et_password_hint = 2131821623;

  public static final int open_et_password_hint2 = 2131821624;

  public static final int open_et_password_hint3 = 2131821625;

  public static final int open_hobby_skip = 2131821626;

  public static final int open_immediately_experience = 2131821627;

  public static final int open_obtain_verification = 2131821629;

  public static final int open_password_hint = 2131821630;

  public static final int open_password_hint1 = 2131821631;

  public static final int open_password_title = 2131821632;

  public static final int open_password_title_new = 2131821633;

  public static final int open_phone_hint = 2131821634;

  public static final int open_phone_message_hint = 2131821635;

  public static final int open_phone_num_hint = 2131821636;

  public static final int open_phone_num_hint1 = 2131821637;

  public static final int open_privacy_agreement_hint = 2131821638;

  public static final int open_privacy_agreement_hint1 = 2131821639;

  public static final int open_privacy_exit = 2131821640;

  public static final int open_privacy_pop_content = 2131821641;

  public static final int open_privacy_pop_title = 2131821642;

  public static final int open_privacy_pop_title1 = 2131821643;

  public static final int open_privacy_see = 2131821644;

  public static final int open_tv_bind_face = 2131821645;

  public static final int open_tv_bind_phone = 2131821646;

  public static final int open_tv_cancel = 2131821647;

  public static final int open_tv_no_set = 2131821648;

  public static final int open_tv_title = 2131821649;

  public static final int open_tv_title1 = 2131821650;

  public static final int open_verification_hint = 2131821651;

  public static final int open_verification_hint1 = 2131821652;

  /**
   * The org_* ids run from 2131821656 to 2131821696. org_group (2131821660) and org_group1
   * (2131821661) are distinct fields.
   */
  public static final int org_creategroup = 2131821656;

  public static final int org_dept_data_error = 2131821657;

  public static final int org_device = 2131821658;

  public static final int org_friend = 2131821659;

  public static final int org_group = 2131821660;

  public static final int org_group1 = 2131821661;

  public static final int org_group_empty = 2131821662;

  public static final int org_group_joined = 2131821663;

  public static final int org_group_my = 2131821664;

  public static final int org_im_create_fail = 2131821665;

  public static final int org_im_createfriendgroup = 2131821666;

  public static final int org_im_creategroup = 2131821667;

  public static final int org_im_createroom = 2131821668;

  public static final int org_im_getgroupsfail = 2131821669;

  public static final int org_im_group = 2131821670;

  public static final int org_im_loginfail = 2131821671;

  public static final int org_im_nofriend = 2131821672;

  public static final int org_im_nogroups = 2131821673;

  public static final int org_im_nogroups_join = 2131821674;

  public static final int org_im_nogroups_manage = 2131821675;

  public static final int org_im_room = 2131821676;

  public static final int org_im_unlogin = 2131821677;

  public static final int org_issyning = 2131821678;

  public static final int org_member_empty = 2131821679;

  public static final int org_mydept = 2131821680;

  public static final int org_mygroup = 2131821681;

  public static final int org_mypc = 2131821682;

  public static final int org_next_org = 2131821683;

  public static final int org_publicgroup = 2131821684;

  public static final int org_recent = 2131821685;

  public static final int org_recent_empty = 2131821686;

  public static final int org_syn = 2131821687;

  public static final int org_syn_fail = 2131821688;

  public static final int org_syn_now = 2131821689;

  public static final int org_syn_success = 2131821690;

  public static final int org_syning = 2131821691;

  public static final int org_title = 2131821692;

  public static final int org_topou = 2131821693;

  public static final int org_user_data_error = 2131821694;

  public static final int org_user_empty = 2131821695;

  public static final int org_videomeeting = 2131821696;

  public static final int other_setting = 2131821698;

  /**
   * The paint_* ids are consecutive from 2131821702 to 2131821708.
   */
  public static final int paint_cancel = 2131821702;

  public static final int paint_clear = 2131821703;

  public static final int paint_color = 2131821704;

  public static final int paint_confirm = 2131821705;

  public static final int paint_restore = 2131821706;

  public static final int paint_swipe = 2131821707;

  public static final int paint_width = 2131821708;

  public static final int params_error = 2131821714;

  public static final int password_toggle_content_description = 2131821716;

  /**
   * The four path_password_* ids are consecutive, from 2131821717 to 2131821720. They are read as
   * strings like every other field here.
   */
  public static final int path_password_eye = 2131821717;

  public static final int path_password_eye_mask_strike_through = 2131821718;

  public static final int path_password_eye_mask_visible = 2131821719;

  public static final int path_password_strike_through = 2131821720;

  /**
   * The peripheral_* ids are 2131821738 to 2131821741. app_peripheral_level (2131820638) is a
   * separate string whose level, if numeric, the caller must parse.
   */
  public static final int peripheral_force_tip_suffix = 2131821738;

  public static final int peripheral_of_access = 2131821739;

  public static final int peripheral_removed = 2131821740;

  public static final int peripheral_tip = 2131821741;

  /**
   * The thirteen permission_* ids fill 2131821742 to 2131821754 without a gap.
   */
  public static final int permission_audio = 2131821742;

  public static final int permission_camera = 2131821743;

  public static final int permission_contacts = 2131821744;

  public static final int permission_goset = 2131821745;

  public static final int permission_image = 2131821746;

  public static final int permission_location = 2131821747;

  public static final int permission_microphone = 2131821748;

  public static final int permission_phone = 2131821749;

  public static final int permission_read_phone_state = 2131821750;

  public static final int permission_remind_content = 2131821751;

  public static final int permission_request = 2131821752;

  public static final int permission_sms = 2131821753;

  public static final int permission_storage = 2131821754;

  /**
   * person (2131821755) is separate from the personal_* run, which continues unbroken to
   * 2131821768.
   */
  public static final int person = 2131821755;

  public static final int personal_call = 2131821756;

  public static final int personal_company = 2131821757;

  public static final int personal_copy = 2131821758;

  public static final int personal_copy_fail = 2131821759;

  public static final int personal_copy_success = 2131821760;

  public static final int personal_detail = 2131821761;

  public static final int personal_fax = 2131821762;

  public static final int personal_no_set_job = 2131821763;

  public static final int personal_office_phone = 2131821764;

  public static final int personal_office_place = 2131821765;

  public static final int personal_ou = 2131821766;

  public static final int personal_phone = 2131821767;

  public static final int personal_phone_keep = 2131821768;

  public static final int phone_bind = 2131821769;

  public static final int phone_file = 2131821770;

  public static final int phone_unbind = 2131821772;

  public static final int photo_grid_capture = 2131821773;

  public static final int pick_date = 2131821774;

  public static final int pick_file = 2131821775;

  public static final int pick_sim = 2131821776;

  public static final int pick_time = 2131821777;

  public static final int picture_menu = 2131821778;

  public static final int platform = 2131821779;

  public static final int platform_setting = 2131821780;

  public static final int platform_url = 2131821781;

  /**
   * A jump of 225, from 2131821781 for platform_url to 2131822006. Code must not assume any
   * particular distance between neighbouring fields.
   */
  public static final int preview_open = 2131822006;

  public static final int preview_right_btn = 2131822007;

  public static final int preview_save = 2131822008;

  public static final int preview_transpond = 2131822009;

  public static final int privacy_refuse = 2131822010;

  public static final int privacy_title = 2131822011;

  public static final int prompt = 2131822012;

  public static final int proxy_create_gesture_activity = 2131822013;

  public static final int pull_to_refresh_pull_label = 2131822015;

  public static final int pull_to_refresh_refreshing_label = 2131822016;

  public static final int pull_to_refresh_release_label = 2131822017;

  /**
   * The pwd_* ids run unbroken from 2131822023 to 2131822033.
   */
  public static final int pwd_change_confirm = 2131822023;

  public static final int pwd_change_fail = 2131822024;

  public static final int pwd_change_success = 2131822025;

  public static final int pwd_change_title = 2131822026;

  public static final int pwd_confirm_new = 2131822027;

  public static final int pwd_input_new = 2131822028;

  public static final int pwd_input_old = 2131822029;

  /**
   * pwd_notsame_error (2131822030) and pwd_same_error (2131822032) describe opposite checks and
   * have different ids. A caller must pick the one that matches the comparison that failed.
   */
  public static final int pwd_notsame_error = 2131822030;

  public static final int pwd_relogin = 2131822031;

  public static final int pwd_same_error = 2131822032;

  public static final int pwd_verify_success = 2131822033;

  public static final int qmui_tool_fixellipsize = 2131822034;

  public static final int receive_code = 2131822042;

  public static final int receive_sms_number = 2131822043;

  public static final int record_cancel = 2131822047;

  public static final int record_click = 2131822048;

  public static final int record_end = 2131822049;

  public static final int record_video = 2131822050;

  public static final int retry_after_edit_personal_info = 2131822052;

  /**
   * safe_input_enable (2131822055), safe_keyboard (2131822056) and unsafe_input_tip (2131822351)
   * are three independent entries.
   */
  public static final int safe_input_enable = 2131822055;

  public static final int safe_keyboard = 2131822056;

  public static final int save = 2131822058;

  public static final int save_success = 2131822059;

  /**
   * The scan_* ids run from 2131822060 to 2131822067, and the scankit_* ids from 2131822071 to
   * 2131822078.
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
   * The search_* ids fill 2131822079 to 2131822101 without gaps.
   */
  public static final int search = 2131822079;

  public static final int search_app_hint = 2131822080;

  public static final int search_clear_all_data = 2131822081;

  public static final int search_clear_history = 2131822082;

  public static final int search_contact_dept_hint = 2131822083;

  public static final int search_contact_group_hint = 2131822084;

  public static final int search_contact_hint = 2131822085;

  public static final int search_contact_hint1 = 2131822086;

  public static final int search_contact_text = 2131822087;

  public static final int search_content_type = 2131822088;

  public static final int search_group_hint = 2131822089;

  public static final int search_hint = 2131822090;

  public static final int search_history_text = 2131822091;

  public static final int search_im_history = 2131822092;

  public static final int search_im_text = 2131822093;

  /**
   * search_limit, search_show_count and search_single_max_count are string ids. A numeric limit
   * stored under them has to be parsed by the caller.
   */
  public static final int search_limit = 2131822094;

  public static final int search_menu_title = 2131822095;

  public static final int search_more_contacts = 2131822096;

  public static final int search_more_tip = 2131822097;

  public static final int search_no_result = 2131822098;

  public static final int search_show_count = 2131822099;

  public static final int search_single_max_count = 2131822100;

  public static final int search_user_hint = 2131822101;

  public static final int security_type = 2131822103;

  public static final int send = 2131822112;

  public static final int send_code_again = 2131822113;

  public static final int send_code_again_later = 2131822114;

  public static final int send_fail = 2131822115;

  public static final int send_success = 2131822116;

  public static final int sendto_confirm = 2131822117;

  public static final int sendto_submit = 2131822118;

  public static final int sendto_title = 2131822119;

  /**
   * service_privacy_title (2131822122), service_title (2131822123) and privacy_title (2131822011)
   * are separate entries.
   */
  public static final int service_privacy_title = 2131822122;

  public static final int service_title = 2131822123;

  public static final int set_account_save = 2131822125;

  /**
   * set_clear_cache, setting_clear_cache_text, clear_cache_text, wpl_setting_clear_cache_now and
   * enable_clear_cache are five different ids around one topic. A change to one label leaves the
   * others as they were.
   */
  public static final int set_clear_cache = 2131822126;

  public static final int set_clear_cache_prompt = 2131822127;

  public static final int set_clear_cache_success = 2131822128;

  public static final int set_clear_success = 2131822129;

  public static final int set_im_chat = 2131822130;

  public static final int set_im_clear = 2131822131;

  public static final int set_im_clear_confirm = 2131822132;

  public static final int set_im_clear_prompt = 2131822133;

  public static final int set_im_earphone = 2131822134;

  public static final int set_im_earphone_open = 2131822135;

  public static final int set_message_tips = 2131822136;

  public static final int set_myCard = 2131822137;

  public static final int set_myfile = 2131822138;

  public static final int set_notification = 2131822139;

  public static final int set_notify_classic = 2131822140;

  public static final int set_notify_open = 2131822141;

  public static final int set_notify_tips = 2131822142;

  public static final int set_notify_vibrate_open = 2131822143;

  public static final int set_notify_voice_open = 2131822144;

  public static final int set_text_account = 2131822146;

  public static final int set_text_authorizecode = 2131822147;

  public static final int set_text_authorizecode_prompt = 2131822148;

  public static final int set_text_changepwd = 2131822149;

  public static final int set_text_devicecode_prompt = 2131822150;

  public static final int set_text_facelogin = 2131822151;

  public static final int set_text_facelogin_open = 2131822152;

  public static final int set_text_facelogin_prompt = 2131822153;

  public static final int set_text_i_known = 2131822154;

  public static final int set_text_lockfinger = 2131822155;

  public static final int set_text_lockfinger_prompt = 2131822156;

  public static final int set_text_lockfinger_remind = 2131822157;

  public static final int set_text_lockfinger_remind1 = 2131822158;

  public static final int set_text_lockpattern = 2131822159;

  public static final int set_text_lockpattern_prompt = 2131822160;

  public static final int set_text_lockpattern_remind = 2131822161;

  public static final int set_text_lockpattern_reset = 2131822162;

  public static final int set_title = 2131822163;

  public static final int set_toast_authcode_error = 2131822164;

  public static final int set_toast_lockfinger_close = 2131822165;

  public static final int set_toast_lockpattern_close = 2131822166;

  public static final int set_unlock_verification = 2131822167;

  public static final int set_view_mycard = 2131822168;

  public static final int setting_clear_cache_text = 2131822169;

  public static final int setting_data_error = 2131822170;

  public static final int setting_login = 2131822171;

  public static final int setting_login_identity = 2131822172;

  public static final int setting_login_identity_hint = 2131822173;

  public static final int setting_new_pwd = 2131822174;

  public static final int setting_new_pwd_input = 2131822175;

  public static final int setting_new_pwd_input_submit = 2131822176;

  public static final int setting_new_pwd_promit = 2131822177;

  public static final int setting_office = 2131822178;

  public static final int setting_pwd = 2131822179;

  public static final int shoot_quit = 2131822181;

  public static final int shoot_time_short = 2131822182;

  public static final int shoot_toast_permission = 2131822183;

  public static final int shoot_video_permission_content = 2131822184;

  public static final int show_change_platform = 2131822185;

  /**
   * sign_menu (2131822188) starts a run through signin_* and signpad_* that ends at 2131822200.
   * cannot_sign (2131820885) sits far away.
   */
  public static final int sign_menu = 2131822188;

  public static final int signin_btn = 2131822189;

  public static final int signin_confrim = 2131822190;

  public static final int signin_fail = 2131822191;

  public static final int signin_near = 2131822192;

  public static final int signin_no_info = 2131822193;

  public static final int signin_offline = 2131822194;

  public static final int signin_success = 2131822195;

  public static final int signin_title = 2131822196;

  public static final int signpad_guide_content = 2131822197;

  public static final int signpad_help = 2131822198;

  public static final int signpad_toast_content = 2131822199;

  public static final int signpad_toast_title = 2131822200;

  public static final int single_title = 2131822201;

  /**
   * sm2_key, sm4_iv and sm4_key are consecutive ids, 2131822202 to 2131822204, and sm_enable
   * follows at 2131822205. Like aes_key, these ints are resource ids only; any text behind them is
   * loaded and converted by the caller.
   */
  public static final int sm2_key = 2131822202;

  public static final int sm4_iv = 2131822203;

  public static final int sm4_key = 2131822204;

  public static final int sm_enable = 2131822205;

  /**
   * sms_001 to sms_011 are consecutive, so sms_0NN equals 2131822205 plus NN; sms_007 is
   * 2131822212. Going past 011 by arithmetic lands on sms_input_phone at 2131822217, which is not
   * a numbered entry.
   */
  public static final int sms_001 = 2131822206;

  public static final int sms_002 = 2131822207;

  public static final int sms_003 = 2131822208;

  public static final int sms_004 = 2131822209;

  public static final int sms_005 = 2131822210;

  public static final int sms_006 = 2131822211;

  public static final int sms_007 = 2131822212;

  public static final int sms_008 = 2131822213;

  public static final int sms_009 = 2131822214;

  public static final int sms_010 = 2131822215;

  public static final int sms_011 = 2131822216;

  public static final int sms_input_phone = 2131822217;

  public static final int sms_login = 2131822218;

  public static final int sms_verification_code = 2131822219;

  /**
   * The srl_* ids run unbroken from 2131822222 to 2131822238, with header and footer labels as
   * separate entries.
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

  /**
   * sso_enable and sso_expires_margin are adjacent string ids. A margin held under the second is
   * text that must be parsed to a number before any time arithmetic.
   */
  public static final int sso_enable = 2131822239;

  public static final int sso_expires_margin = 2131822240;

  /**
   * A count behind a string id. Integer.parseInt on text that is not a plain integer throws
   * NumberFormatException, so the caller has to handle that case.
   */
  public static final int start_multi_channel_count = 2131822241;

  /**
   * The status_* ids run from 2131822244 to 2131822266 without gaps.
   */
  public static final int status_bar_notification_info_overflow = 2131822244;

  public static final int status_click_refresh = 2131822245;

  public static final int status_data_error = 2131822246;

  public static final int status_hide_error = 2131822247;

  public static final int status_network_error = 2131822248;

  public static final int status_network_error_reload_tip = 2131822249;

  public static final int status_no_data1 = 2131822250;

  public static final int status_no_data2 = 2131822251;

  public static final int status_page_error = 2131822252;

  public static final int status_page_error_reload_tip = 2131822253;

  public static final int status_page_no_data = 2131822254;

  public static final int status_page_refresh = 2131822255;

  public static final int status_page_reload = 2131822256;

  public static final int status_plugin_error = 2131822257;

  public static final int status_request_error = 2131822258;

  public static final int status_return_error = 2131822259;

  public static final int status_server_error = 2131822260;

  public static final int status_server_error_reload_tip = 2131822261;

  public static final int status_server_timeout = 2131822262;

  public static final int status_server_timeout_reload_tip = 2131822263;

  /**
   * status_sever_error (2131822264) and status_server_error (2131822260) differ by one letter and
   * are separate ids. toast_sever_error (2131822336) is a third.
   */
  public static final int status_sever_error = 2131822264;

  public static final int status_show_error = 2131822265;

  public static final int status_split_sign = 2131822266;

  public static final int submit = 2131822268;

  public static final int system_setting = 2131822284;

  /**
   * The four tab_* ids are consecutive, 2131822285 to 2131822288.
   */
  public static final int tab_contact = 2131822285;

  public static final int tab_message = 2131822286;

  public static final int tab_module = 2131822287;

  public static final int tab_personal = 2131822288;

  public static final int take_photo = 2131822289;

  public static final int talk_menu = 2131822290;

  public static final int text_password = 2131822302;

  /**
   * The toast_* values start at 2131822321 and skip 2131822323 to 2131822325 before
   * toast_gps_not_open.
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

  /**
   * The too_many_handle_* ids are 2131822342 to 2131822344, in fail, success, tip order.
   */
  public static final int too_many_handle_fail = 2131822342;

  public static final int too_many_handle_success = 2131822343;

  public static final int too_many_handle_tip = 2131822344;

  public static final int ui_417_message = 2131822347;

  public static final int ui_417_title = 2131822348;

  public static final int ui_enable = 2131822349;

  public static final int unknown = 2131822350;

  public static final int unsafe_input_tip = 2131822351;

  public static final int update_downloading = 2131822354;

  public static final int update_now = 2131822355;

  public static final int use_guid_page = 2131822357;

  public static final int use_multilingual = 2131822358;

  /**
   * The user_* ids run unbroken from 2131822359 to 2131822379.
   */
  public static final int user_add_none = 2131822359;

  public static final int user_bind_phone_success = 2131822360;

  public static final int user_btn_logout = 2131822361;

  public static final int user_center_change_ou_hint = 2131822362;

  public static final int user_center_other_setting = 2131822363;

  public static final int user_change_fail = 2131822364;

  public static final int user_change_head = 2131822365;

  public static final int user_change_success = 2131822366;

  public static final int user_email_format_error = 2131822367;

  public static final int user_get_verification_success = 2131822368;

  public static final int user_head = 2131822369;

  public static final int user_logout = 2131822370;

  public static final int user_mobile_format_error = 2131822371;

  public static final int user_modify_init_pwd = 2131822372;

  public static final int user_modify_regular_pwd = 2131822373;

  public static final int user_name = 2131822374;

  public static final int user_num_format_error = 2131822375;

  public static final int user_quit = 2131822376;

  public static final int user_sex = 2131822377;

  public static final int user_takepic = 2131822378;

  public static final int user_title = 2131822379;

  public static final int verification_code_send = 2131822382;

  public static final int verify_success = 2131822383;

  public static final int video_shoot_time = 2131822384;

  public static final int videotape_start = 2131822385;

  /**
   * The warn_* ids are consecutive from 2131822386 to 2131822390.
   */
  public static final int warn = 2131822386;

  public static final int warn_background = 2131822387;

  public static final int warn_device_unsafe = 2131822388;

  public static final int warn_hash_wrong = 2131822389;

  public static final int warn_platform_wrong = 2131822390;

  /**
   * white_board (2131822438) and write_board (2131822504) differ by two letters and belong to
   * different ids.
   */
  public static final int white_board = 2131822438;

  public static final int withdraw_face = 2131822439;

  public static final int withdraw_face_fail = 2131822440;

  public static final int withdraw_face_success = 2131822441;

  public static final int work_title = 2131822442;

  /**
   * workflow_assets_path and workflow_class_name are adjacent string ids. Any path or class name
   * stored under them is text read at runtime, so changing it needs no edit to this class.
   */
  public static final int workflow_assets_path = 2131822443;

  public static final int workflow_class_name = 2131822444;

  /**
   * The 59 wpl_* fields fill 2131822445 to 2131822503 with no gap.
   */
  public static final int wpl_choose_person_selection_range = 2131822445;

  /**
   * The wpl_choose_preson_* names use the stem preson, while choose_person_* use person. Searching
   * for one spelling will not find the other family.
   */
  public static final int wpl_choose_preson_bottom_selected = 2131822446;

  public static final int wpl_choose_preson_bottom_selected_dept = 2131822447;

  public static final int wpl_choose_preson_bottom_selected_discussion_group = 2131822448;

  public static final int wpl_choose_preson_bottom_selected_group = 2131822449;

  public static final int wpl_choose_preson_bottom_selected_person = 2131822450;

  public static final int wpl_choose_preson_confirm1 = 2131822451;

  public static final int wpl_choose_preson_confirm2 = 2131822452;

  public static final int wpl_choose_preson_selected_dept = 2131822453;

  public static final int wpl_choose_preson_selected_discussion_group = 2131822454;

  public static final int wpl_choose_preson_selected_group = 2131822455;

  public static final int wpl_choose_preson_selected_person = 2131822456;

  public static final int wpl_contact_create_group = 2131822457;

  public static final int wpl_contact_save_favourite_to_group = 2131822458;

  public static final int wpl_contact_subordinate_department = 2131822459;

  public static final int wpl_filing_number_url = 2131822460;

  public static final int wpl_im_multi_pc = 2131822461;

  public static final int wpl_im_permission_cancle = 2131822462;

  public static final int wpl_im_permission_grant = 2131822463;

  public static final int wpl_login_account = 2131822464;

  public static final int wpl_login_change_account = 2131822465;

  public static final int wpl_login_device_code_tip1 = 2131822466;

  public static final int wpl_login_device_code_tip2 = 2131822467;

  public static final int wpl_login_device_code_tip3 = 2131822468;

  public static final int wpl_login_privacy = 2131822469;

  public static final int wpl_login_reset = 2131822470;

  public static final int wpl_login_welcome = 2131822471;

  public static final int wpl_main_face_add_error = 2131822472;

  public static final int wpl_main_face_explain = 2131822473;

  public static final int wpl_main_info_add = 2131822474;

  public static final int wpl_main_phone_add_title = 2131822475;

  public static final int wpl_main_phone_explain = 2131822476;

  public static final int wpl_manager = 2131822477;

  public static final int wpl_msg_top_open = 2131822478;

  public static final int wpl_msg_top_up = 2131822479;

  public static final int wpl_myfile_save_file = 2131822480;

  public static final int wpl_myfile_save_file_success = 2131822481;

  public static final int wpl_next = 2131822482;

  public static final int wpl_privacy_agree = 2131822483;

  public static final int wpl_privacy_disagree = 2131822484;

  public static final int wpl_remind = 2131822485;

  public static final int wpl_scan = 2131822486;

  public static final int wpl_security_psw_input = 2131822487;

  public static final int wpl_setting_clear_cache_now = 2131822488;

  public static final int wpl_setting_language_loading = 2131822489;

  public static final int wpl_setting_language_set_error = 2131822490;

  public static final int wpl_setting_language_title = 2131822491;

  public static final int wpl_version = 2131822492;

  public static final int wpl_warn_choose_preson_missing_data = 2131822493;

  public static final int wpl_warn_data_error = 2131822494;

  public static final int wpl_warn_data_parsing_exception = 2131822495;

  public static final int wpl_warn_encryption_failed_psw = 2131822496;

  public static final int wpl_warn_input_param_error = 2131822497;

  public static final int wpl_warn_no_data = 2131822498;

  public static final int wpl_warn_ou_change_error = 2131822499;

  public static final int wpl_warn_psw_complexity1 = 2131822500;

  public static final int wpl_warn_psw_complexity2 = 2131822501;

  public static final int wpl_warn_psw_length = 2131822502;

  public static final int wpl_warn_psw_verification_failed = 2131822503;

  /**
   * The last and highest value, 2131822504, is 0x7F1107A8, entry index 1960 in the layout
   * described on the class.
   */
  public static final int write_board = 2131822504;

  /**
   * Private and empty, so the class cannot be instantiated; its fields are only read statically.
   */
  private R$string() {}
}
