/*
 * Resource IDs for two menus; type byte 0x0d sets them apart from layouts.
 */
package com.quaralia.platform.widget;

public final class R$menu {
  public static final int __picker_menu_picker = 0x7f0d0000;

  public static final int __picker_menu_preview = 0x7f0d0001;

  private R$menu() {}
}
