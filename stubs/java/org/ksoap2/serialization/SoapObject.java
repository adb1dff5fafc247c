/*
 * Stand-in for ksoap2-android's SoapObject: a named request with ordered properties.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String key, Object value) {
        // A repeated key replaces the earlier value in this stub, while ksoap2's SoapObject keeps
        // each added property, so the same name can appear twice.
        properties.put(key, value);
        return this;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String toString() {
        return name + properties;
    }
}
