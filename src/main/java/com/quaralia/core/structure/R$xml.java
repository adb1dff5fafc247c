/*
 * Holds int IDs for XML resources as literal-initialized static final fields, which javac inlines
 * into callers, so changing a number needs those callers recompiled.
 */
package com.quaralia.core.structure;

/**
 * xml资源ID
 */
public final class R$xml {
	/**
	 * The private constructor prevents instances of this static-only holder.
	 */
	private R$xml() {
	}

	public static final int standalone_badge = 2132017159;

	public static final int standalone_badge_gravity_bottom_end = 2132017160;

	public static final int standalone_badge_gravity_bottom_start = 2132017161;

	public static final int standalone_badge_gravity_top_start = 2132017162;

	public static final int standalone_badge_offset = 2132017163;

	public final static int provider_paths = 2132017158;

	public static final int keyboard_symbol = 2132017156;

	public static final int keyboard_letter = 2132017154;

	public static final int keyboard_num = 2132017155;
	
	public final static int __picker_provider_paths = 2132017152;
}
