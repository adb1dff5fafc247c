/*
 * Holds two named int constants, consecutive at 2131558400 and 2131558401.
 */
package com.quaralia.core.structure;

public final class R$menu {
  public static final int __picker_menu_picker = 2131558400;
  public static final int __picker_menu_preview = 2131558401;

  private R$menu() {}
}
