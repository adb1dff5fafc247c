/*
 * Holds one integer identifier for an XML resource in a class that cannot be instantiated.
 */
package com.quaralia.sso;

public final class R$xml {
    public static final int provider_paths = 2132017158;

    private R$xml() {
    }
}
