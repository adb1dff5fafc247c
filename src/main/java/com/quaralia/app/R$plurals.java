/*
 * Holds one plurals resource ID as a constant in a class that cannot be instantiated.
 */
package com.quaralia.app;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131689473;

    private R$plurals() {
    }
}
