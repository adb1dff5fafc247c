/*
 * Lists the int ids of this module's XML resources as compile-time constants, which code passes to
 * Resources.getXml or similar lookups instead of a raw number. Values rise with the name order,
 * and the private constructor prevents instances.
 */
package com.quaralia.ui;

public final class R$xml {
	public static final int __picker_provider_paths = 2132017152;

	public static final int keyboard_letter = 2132017154;

	public static final int keyboard_num = 2132017155;

	public static final int keyboard_symbol = 2132017156;

	public static final int provider_paths = 2132017158;

	public static final int standalone_badge = 2132017159;

	public static final int standalone_badge_gravity_bottom_end = 2132017160;

	public static final int standalone_badge_gravity_bottom_start = 2132017161;

	public static final int standalone_badge_gravity_top_start = 2132017162;

	public static final int standalone_badge_offset = 2132017163;

	private R$xml() {
	}
}
