/*
 * One plurals resource ID, with type byte 0x0f and entry index 1.
 */
package com.quaralia.platform.widget;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f0f0001;

  private R$plurals() {}
}
