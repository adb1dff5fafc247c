/*
 * Holds integer IDs for mipmap image resources, all with the prefix 0x7f0e. The type byte 0x0e
 * separates them from layout IDs (0x0c) and menu IDs (0x0d). Values rise in declaration order and
 * leave gaps, so each image must be reached by its own constant.
 */
package com.quaralia.platform.widget;

public final class R$mipmap {
  public static final int all_btn_more = 0x7f0e000b;

  public static final int all_btn_more_dark = 0x7f0e000c;

  public static final int btn_checkbos_noselected = 0x7f0e0017;

  public static final int btn_checkbos_selected = 0x7f0e0018;

  public static final int frm_pic_load_fail = 0x7f0e0066;

  public static final int frm_pic_loading = 0x7f0e0067;

  public static final int ic_shutdown = 0x7f0e006b;

  public static final int img_checked_btn = 0x7f0e008b;

  public static final int img_corner_mark_bg = 0x7f0e008d;

  public static final int img_exit_btn = 0x7f0e0097;

  public static final int img_head_default_bg = 0x7f0e00a5;

  public static final int img_keyboard_capital_default = 0x7f0e00ae;

  public static final int img_keyboard_capital_selected = 0x7f0e00af;

  public static final int img_keyboard_del = 0x7f0e00b0;

  public static final int img_keyboard_done_ = 0x7f0e00b1;

  public static final int img_keyboard_preview_bg = 0x7f0e00b2;

  public static final int img_loading_footer = 0x7f0e00b5;

  public static final int img_modify_success_pic = 0x7f0e00b9;

  public static final int img_overturn_btn = 0x7f0e00c5;

  public static final int img_record_ing = 0x7f0e00cb;

  public static final int img_record_start = 0x7f0e00cc;

  public static final int img_unchecked_btn = 0x7f0e00e0;

  /**
   * The voice constants are ordered by name, not by number word: four is 0x7f0e00e8, one
   * 0x7f0e00e9, three 0x7f0e00eb and two 0x7f0e00ec, with the search button at 0x00ea in between.
   * Code that walks them as one, two, three, four must list the constants explicitly rather than
   * add to an ID.
   */
  public static final int img_voice_four = 0x7f0e00e8;

  public static final int img_voice_one = 0x7f0e00e9;

  public static final int img_voice_search_btn = 0x7f0e00ea;

  public static final int img_voice_three = 0x7f0e00eb;

  public static final int img_voice_two = 0x7f0e00ec;

  public static final int nav_btn_back = 0x7f0e0115;

  public static final int nav_btn_backhome = 0x7f0e0116;

  public static final int qrcode_default_grid_scan_line = 0x7f0e0125;

  public static final int qrcode_default_scan_line = 0x7f0e0126;

  private R$mipmap() {}
}
