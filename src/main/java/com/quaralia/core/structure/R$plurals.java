/*
 * Holds a single named int constant, 2131689473, with no instances.
 */
package com.quaralia.core.structure;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 2131689473;

  private R$plurals() {}
}
