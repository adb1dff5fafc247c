/*
 * Holds one XML node, as produced by SimpleDOMParser for LicUtil: a tag name, optional text,
 * string attributes keyed by name, and child nodes kept in insertion order. Text stays null until
 * set.
 */
package cn.com.talvevo.mctk.lincense.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 简单xml节点操作类
 */
public class SimpleElement implements Serializable {
	private static final long serialVersionUID = -2971658770142453448L;
	private String tagName;
	private String text;
	private HashMap attributes;
	private LinkedList childElements;

	public SimpleElement(String tagName) {
		this.tagName = tagName;
		this.attributes = new HashMap();
		this.childElements = new LinkedList();
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setAttribute(String name, String value) {
		this.attributes.put(name, value);
	}

	public void addChildElement(SimpleElement element) {
		this.childElements.add(element);
	}

	public String getTagName() {
		return this.tagName;
	}

	public String getText() {
		return this.text;
	}

	public String getAttribute(String name) {
		return (String) this.attributes.get(name);
	}

	/**
	 * Returns a fresh array each call, empty but never null when there are no children, so changes
	 * callers make to the array do not affect the node.
	 */
	public Object[] getChildElements() {
		return this.childElements.toArray();
	}

}
