/*
 * Holds a single plurals handle, written in hex as 0x7F0F0001.
 */
package com.quaralia.workarea;

public final class R$plurals {
  private R$plurals() { }

  public static final int mtrl_badge_content_description = 0x7F0F0001;
}
