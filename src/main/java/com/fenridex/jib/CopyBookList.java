package com.fenridex.jib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Group of copybook items laid out back to back; with an OCCURS count the whole group repeats that
 * many times.
 */
public class CopyBookList extends CopyBookItem implements Iterable<CopyBookItem> {

	private List<CopyBookItem> items;
	private int occurs;
	private int length;

	public CopyBookList(String key, String name, int occurs, List<CopyBookItem> items) {
		super(key, name);
		// The items are copied, so later changes to the caller's list never change this group or
		// its cached length.
		this.items = new ArrayList<CopyBookItem>(items);
		this.occurs = occurs;
		for (int i = 0; i < items.size(); i++) {
			CopyBookItem item = items.get(i);
			// One repeat's length is summed once here; a two-byte field followed by a nested group
			// of total length five gives seven.
			length += item.getLength();
		}
	}

	public Iterator<CopyBookItem> iterator() {
		return items.iterator();
	}

	public int getLength() {
		// An occurs of -1 means no OCCURS clause; zero or more multiplies, so OCCURS 3 over a
		// seven-byte group gives 21.
		if (occurs > -1) {
			return getListLength() * occurs;
		}
		return getListLength();
	}

	public int getListLength() {
		return length;
	}

	public int getOccurs() {
		return occurs;
	}

	public CopyBookItem selectItem(String path) {
		// The path starts with this group's own name, so "A.B.C" looks up B inside this group and
		// C inside B.
		String[] ps = path.split("\\.");
		int psLength = ps.length;
		// if path has only one element, the elem and the item are this 
		if (psLength == 1) {
			return this;
		}
		// the first (name of this is removed)
		// the last one is e.g. a field to return 
		int i;
		//  the current item we are looking at - as we step to the right 
		CopyBookList current = this;
		for (i=1; i < psLength - 1; i++) {
			String p = ps[i];
			CopyBookItem item = current.getName(p);
			// if there is no such item or the item isn't a list we return null
			if (item == null  || !item.isList()) return null;
			current = (CopyBookList) item;
		}
		// finally return the item named by the last element of ps,
		// either a list or a field
		String p = ps[i];
		// Only the first item with a matching name is returned when names repeat.
		return current.getName(p);
	}

	protected String parseInternal(String cpy, String path, int index, int occurs, int repeat,
			CopyBookCallback callback) {
		String value = (cpy == null) ? null : safeSubstring(cpy, index);
		callback.beforeList(this, value, path, index, occurs, repeat);
		int thisOccurs = getOccurs();
		boolean withRepeat = thisOccurs > -1;
		int loopSize = withRepeat ? thisOccurs : 1;
		for (int i = 0; i < loopSize; i++) {
			if (withRepeat) {
				// Each repeat passes the slice of one group length starting at the running index.
				String repeatSubstring = (value == null) ? null : safeSubstring(cpy, index, index + getListLength() );
				callback.beforeRepeat(this, repeatSubstring, path, index, thisOccurs, i);
			}
			Iterator<CopyBookItem> iter = this.iterator();
			while (iter.hasNext()) {
				CopyBookItem item = iter.next();
				item.parseInternal(cpy, path + "." + item.getName(), index, thisOccurs, i, callback);
				// Items are read strictly in order, each starting where the previous one ended, so
				// item lengths must match the record layout.
				index += item.getLength();
			}
			if (withRepeat) {
				callback.afterRepeat(this, value, path, index, thisOccurs, i);
			}
		}
		// After the loop the index points just past the last repeat.
		callback.afterList(this, null, path, index, occurs, repeat);
		return null;
	}

	public List<CopyBookItem> getItems() {
		return new ArrayList<CopyBookItem>(this.items);
	}

	public boolean isList() {
		return true;
	}

	public boolean isField() {
		return false;
	}

	public CopyBookItem getName(String name) {
		for (CopyBookItem item: items) {
			if (name.equals(item.getName())) {
				return item;
			}
		}
		return null;
	}

	public String toString() {
		return "{" + getName() + "}";
	}

	public String toLongString() {
		return "{" + getName() + " " + String.valueOf(items) + "}";
	}
}
