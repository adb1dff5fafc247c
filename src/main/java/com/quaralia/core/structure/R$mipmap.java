/*
 * Maps each image name below to a fixed int identifier through static final constants with no
 * state or logic. Each constant is copied into the classes that reference it at compile time, so
 * callers must be rebuilt when a value changes.
 */
package com.quaralia.core.structure;

public final class R$mipmap {
  /**
   * Values rise in declaration order and none repeats, but the gaps are wide. For example,
   * ic_shutdown is 2131624043 and the next entry is 2131624065, so the set is not a dense range.
   */
  public static final int all_btn_more = 2131623947;
  public static final int all_btn_more_dark = 2131623948;
  public static final int btn_checkbos_noselected = 2131623959;
  public static final int btn_checkbos_selected = 2131623960;
  public static final int frm_pic_load_fail = 2131624038;
  public static final int frm_pic_loading = 2131624039;
  public static final int ic_shutdown = 2131624043;
  /**
   * img_arrow2_black_down (2131624065) sits two below img_arrow_black_down (2131624067), so the
   * digit in the name says nothing about numeric order.
   */
  public static final int img_arrow2_black_down = 2131624065;
  public static final int img_arrow_black_down = 2131624067;
  public static final int img_back_nav_btn = 2131624071;
  public static final int img_back_nav_btn_white = 2131624072;
  public static final int img_checked_btn = 2131624075;
  public static final int img_corner_mark_bg = 2131624077;
  public static final int img_empty_search_btn = 2131624083;
  public static final int img_exit_btn = 2131624087;
  public static final int img_exit_nav_btn = 2131624088;
  public static final int img_head_default_bg = 2131624101;
  public static final int img_keyboard_capital_default = 2131624110;
  public static final int img_keyboard_capital_selected = 2131624111;
  public static final int img_keyboard_del = 2131624112;
  public static final int img_keyboard_done_ = 2131624113;
  public static final int img_keyboard_preview_bg = 2131624114;
  public static final int img_loading_footer = 2131624117;
  public static final int img_modify_success_pic = 2131624121;
  public static final int img_net_none_bg = 2131624127;
  public static final int img_net_wrong_bg = 2131624128;
  public static final int img_overturn_btn = 2131624133;
  public static final int img_record_ing = 2131624139;
  public static final int img_record_start = 2131624140;
  public static final int img_search_btn = 2131624148;
  public static final int img_server_wrong_bg = 2131624151;
  public static final int img_unchecked_btn = 2131624160;
  /**
   * The voice entries are not in value order by their names: one is 2131624169, two is 2131624172,
   * three is 2131624171 and four is 2131624168. Stepping through them by value gives four, one,
   * three, two, with img_voice_search_btn at 2131624170 falling between one and three.
   */
  public static final int img_voice_four = 2131624168;
  public static final int img_voice_one = 2131624169;
  public static final int img_voice_search_btn = 2131624170;
  public static final int img_voice_three = 2131624171;
  public static final int img_voice_two = 2131624172;
  public static final int nav_btn_back = 2131624213;
  public static final int nav_btn_backhome = 2131624214;
  public static final int qrcode_default_grid_scan_line = 2131624229;
  public static final int qrcode_default_scan_line = 2131624230;
  public static final int screen_btn_delete = 2131624233;

  /**
   * This private constructor is the only one, so the class serves as a namespace and is never
   * instantiated from outside.
   */
  private R$mipmap() {}
}
