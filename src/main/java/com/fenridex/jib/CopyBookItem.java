/*
 * Base of copybook fields and lists; name and key are stored lowercased. Every public query and
 * update runs a full parse from offset 0 with an anonymous CopyBookCallback. dump and prettyPrint
 * render text, the select methods collect values whose path matches, either raw slices or through
 * toJavaValue, and the update methods splice new text into a StringBuffer. Subclasses supply
 * getLength, the isList/isField flags and parseInternal, which walks the data and fires the
 * callbacks.
 */
package com.fenridex.jib;

import java.util.ArrayList;
import java.util.List;

public abstract class CopyBookItem {

	private String name;
	private String key;

	protected CopyBookItem(String key, String name) {
		// A null name or key throws NullPointerException here.
		this.name = name.toLowerCase();
		this.key = key.toLowerCase();
	}
	
	public String getKey() {
		return key;
	}
	
	public String getName() {
		return name;
	}
	
	public void parse(String cpy, CopyBookCallback callback) {
		// Root parse: empty path, offset 0, occurs -1 and repeat 1; prettyPrint reads occurs -1 as
		// not repeated.
		parseInternal(cpy, "", 0, -1, 1, callback);
	}
	
	/**
	 * One line per field and per list start, with the value quoted; list ends add nothing.
	 */
	public String dump(String cpy) {
		
		final StringBuffer sb = new StringBuffer();
		
		CopyBookCallback callback = new CopyBookCallback() {
			public void field(CopyBookField field, String value, String path, int index, int occurs, int repeat) {
				sb.append("(" + field + " " + path + " index " + index + " occurs " + occurs + " repeat " + repeat + " '" + value + "')\n");
			}
			public void beforeList(CopyBookList list, String value, String path, int index, int occurs, int repeat) {
				sb.append("(" + list + " " + path + " index " + index + " occurs " + occurs + " repeat " + repeat + " '" + value + "')\n");
			}
			public void afterList(CopyBookList list, String value, String path, int index, int occurs, int repeat) {
			}
		};
		
		parse(cpy, callback);
		return sb.toString();
	}
	
	public String prettyPrint(String cpy) {
		
		final StringBuffer sb = new StringBuffer();
		
		CopyBookCallback callback = new CopyBookCallback() {
			public void field(CopyBookField field, String value, String path, int index, int occurs, int repeat) {
				// A repeated item is prefixed with its repeat number, e.g. "(2) ".
				String repeatString = occurs == -1 ? "" : "(" + repeat + ") ";
				sb.append(path + " " + repeatString + "'" + value + "'\n");
			}
		};
		
		parse(cpy, callback);
		return sb.toString();
	}
	
	/**
	 * Repeat -1 updates every occurrence of the path.
	 */
	public void updateRawValue(StringBuffer cpy, final String cpyPath, final String cpyValue) {
		updateRawValue(cpy, cpyPath, cpyValue, -1);
	}

	public void updateRawValue(StringBuffer cpy, final String cpyPath, final String cpyValue, final int cpyRepeat) {
		updateValueInternal(cpy, cpyPath, cpyValue, cpyRepeat, true);
	}
	
	public void updateValue(StringBuffer cpy, final String cpyPath, final String cpyValue) {
		updateValue(cpy, cpyPath, cpyValue, -1);
	}

	public void updateValue(StringBuffer cpy, final String cpyPath, final String cpyValue, final int cpyRepeat) {
		updateValueInternal(cpy, cpyPath, cpyValue, cpyRepeat, false);
	}

	/**
	 * The parse reads a String snapshot of cpy while replacements go into cpy, so every offset
	 * comes from the original text. A converted value always has the field's length; a raw value
	 * should too, or the text after it shifts away from those offsets.
	 */
	private void updateValueInternal(final StringBuffer cpy, final String cpyPath, final String cpyValue, final int cpyRepeat, final boolean raw) {

		CopyBookCallback callback = new CopyBookCallback() {
			protected void field(CopyBookField field, String value, String path, int index, int occurs, int repeat) {
				if (path.equals(cpyPath)) {
					// -1 matches any repeat; otherwise only that repeat number is replaced.
					if (cpyRepeat == -1 || cpyRepeat == repeat) {
						cpy.replace(index, index + value.length(), raw ? cpyValue : String.valueOf(field.toCopybookString(cpyValue)));
					}
				}
			}
		};

		parse(cpy.toString(), callback);
	}
	
	/**
	 * Null unless exactly one item matches, whether none or several do.
	 */
	public String selectRawValue(String cpy, final String cpyPath) {
		List<String> values = selectRawValues(cpy, cpyPath);
		if (values.size() == 1) {
			return values.get(0);
		}
		return null;
	}

	public String selectValue(String cpy, final String cpyPath) {
		List<String> values = selectValues(cpy, cpyPath);
		if (values.size() == 1) {
			return values.get(0);
		}
		return null;
	}
	
	public List<String> selectRawValues(String cpy, final String cpyPath) {
		return selectValuesInternal(cpy, cpyPath, true);
	}

	public List<String> selectValues(String cpy, final String cpyPath) {
		return selectValuesInternal(cpy, cpyPath, false);
	}

	/**
	 * A list whose path matches adds the value it was given, never passed through toJavaValue even
	 * when raw is false.
	 */
	private List<String> selectValuesInternal(String cpy, final String cpyPath, final boolean raw) {

		final List<String> values = new ArrayList<String>();

		CopyBookCallback callback = new CopyBookCallback() {
			protected void field(CopyBookField field, String value, String path, int index, int occurs, int repeat) {
				if (path.equals(cpyPath)) {
					values.add(raw ? value : field.toJavaValue(value));
				}
			}
			protected void beforeList(CopyBookList list, String value, String path, int index, int occurs, int repeat) {
				if (path.equals(cpyPath)) {
					values.add(value);
				}
			}
			protected void afterList(CopyBookList list, String value, String path, int index, int occurs, int repeat) {
				
			}
		};

		parse(cpy, callback);
		return values;		
	}
	
	/**
	 * Returns the value of the item reported just before the match in parse order, fields and list
	 * starts alike; null if the match comes first or the path does not match exactly once.
	 */
	public String selectPrevious(String cpy, final String cpyPath) {

		final List<String> values = new ArrayList<String>();
		CopyBookCallback callback = new CopyBookCallback() {
			String previous;
			protected void field(CopyBookField field, String value, String path, int index, int occurs, int repeat) {
				if (path.equals(cpyPath)) {
					values.add(previous);
				} else {
					this.previous = value;
				}
			}
			protected void beforeList(CopyBookList list, String value, String path, int index, int occurs, int repeat) {
				if (path.equals(cpyPath)) {
					values.add(previous);
				} else {
					this.previous = value;
				}
			}
			protected void afterList(CopyBookList list, String value, String path, int index, int occurs, int repeat) {
			}
		};
		
		parse(cpy, callback);

		if (values.size() == 1) {
			return values.get(0);
		}
		return null;
	}

	public abstract int getLength();
	
	public abstract boolean isList();
	
	public abstract boolean isField();

	protected abstract String parseInternal(String cpy, String path, int index, int occurs, int repeat, CopyBookCallback callback);
	
	/**
	 * Reads this item's getLength() characters starting at fromIndex.
	 */
	protected String safeSubstring(String cpy, int fromIndex) {
		int toIndex = fromIndex + getLength();
		return safeSubstring(cpy, fromIndex, toIndex);
	}
		
	/**
	 * Never throws on a short record: a start past the end gives only a marker, and an end past it
	 * gives the available part plus a marker. That text then flows into callbacks and conversions
	 * as the value.
	 */
	protected String safeSubstring(String cpy, int fromIndex, int toIndex) {
		int length = cpy.length();
		if (fromIndex >= length) {
			return "#out of range: (" + fromIndex + ", " + toIndex + ") for length " + length + "#";
		}
		if (toIndex > length) {
			return cpy.substring(fromIndex, length) + "#out of range: (" + fromIndex + ", " + toIndex + ") for length " + length + "#";
		}
		return cpy.substring(fromIndex, toIndex);
	}

}
