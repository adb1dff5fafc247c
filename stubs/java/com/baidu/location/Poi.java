/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a vendor library with native parts that
 * is not on Maven Central): a point of interest near a location.
 */
package com.baidu.location;

public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
