/*
 * Holds a char buffer for a copybook list, sized from the list's getLength() unless a buffer is
 * passed in; toCharArray returns that same array.
 */
package com.fenridex.jib;

public class CharCopyBookInstance {

	private CopyBookList description;
	private char[] cpy;

	public CharCopyBookInstance(CopyBookList description) {
		this(description, new char[description.getLength()]);
	}

	public CharCopyBookInstance(CopyBookList description, char[] cpy) {
		this.description = description;
		this.cpy = cpy;
	}

	public char[] toCharArray() {
		return cpy;
	}
	
}
