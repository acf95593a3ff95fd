package com.fenridex.jib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One element of a parsed XSD: its name, whether it may repeat, and its child elements in schema
 * order; a simple element has no children.
 */
public class SchemaList implements Iterable<SchemaList> {

	private String name;
	private boolean repeated;
	private List<SchemaList> items;

	public SchemaList(String name, boolean repeated, List<SchemaList> items) {
		this.name = name;
		this.repeated = repeated;
		// The list is copied, so later changes to the caller's list leave this element unchanged.
		this.items = new ArrayList<SchemaList>(items);
	}

	public Iterator<SchemaList> iterator() {
		return items.iterator();
	}

	public String getName() {
		return name;
	}

	public boolean isRepeated() {
		return repeated;
	}

	public String toString() {
		// E.g. a repeating "a" with one simple child "b" prints as {a* [{b []}]}.
		return "{" + name + (repeated ? "*" : "") + " " + String.valueOf(items) + "}";
	}
}
