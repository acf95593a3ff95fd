/*
 * Receives events from a copybook parse: each field's value, and the start and end of lists and
 * their repeats. Every hook is empty here, so a subclass overrides only the ones it needs, as the
 * anonymous callbacks in CopyBookItem do.
 */
package com.fenridex.jib;

public abstract class CopyBookCallback {

	protected void field(CopyBookField field, String value, String path, int index, int occurs, int repeat) {
	}

	protected void beforeList(CopyBookList list, String value, String path, int index, int occurs, int repeat) {
	}
	
	protected void beforeRepeat(CopyBookList list, String value, String path, int index, int occurs, int repeat) {
	}
	
	protected void afterRepeat(CopyBookList list, String value, String path, int index, int occurs, int repeat) {
	}

	protected void afterList(CopyBookList list, String value, String path, int index, int occurs, int repeat) {
	}
}
