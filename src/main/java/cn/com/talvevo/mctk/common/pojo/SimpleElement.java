/*
 * Models one node of a simple tag tree: a tag name, optional text, a map of string attributes and
 * an ordered list of child nodes. It is Serializable, so a whole tree can be serialized from its
 * root.
 */
package cn.com.talvevo.mctk.common.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;

public class SimpleElement implements Serializable {

    private static final long serialVersionUID = -2971658770142453448L;

    /**
     * Raw types: attributes maps String names to String values, so getAttribute casts back and
     * returns null for a missing name.
     */
    private HashMap attributes = null;
    private LinkedList childElements = null;
    private String tagName;
    private String text;

    /**
     * 由当前标签的名字创建一个SimpleElement
     */
    public SimpleElement(String tagName) {
        super();
        this.tagName = tagName;
        attributes = new HashMap();
        childElements = new LinkedList();
    }

    public void addChildElement(SimpleElement e) {
        childElements.add(e);
    }

    public String getAttribute(String name) {
        return (String) attributes.get(name);
    }

    /**
     * Returns a new array in insertion order, so changing the array leaves the children unchanged.
     */
    public Object[] getChildElements() {
        return childElements.toArray();
    }

    public String getTagName() {
        return tagName;
    }

    public String getText() {
        return text;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setText(String text) {
        this.text = text;
    }

}
