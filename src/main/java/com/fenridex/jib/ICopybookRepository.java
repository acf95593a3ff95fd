package com.fenridex.jib;

import java.util.Iterator;

/**
 * Common interface for obtaining copybooks from repositories.
 * 
 */
public interface ICopybookRepository {
	
	/**
	 * Prepares the repository; called before get or iteratorKeys.
	 */
	public void init();
	
	/**
	 * Obtain the named copybook from the repository.
	 * 
	 * @param name name of the requested copybook
	 * @return a {@link CopyBookList} containing the copybook's description
	 */
	public CopyBookList get (String name);
	
	/**
	 * Iterates over the names of the available copybooks.
	 */
	public Iterator<String> iteratorKeys();

}
