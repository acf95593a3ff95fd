package com.fenridex.jib;

/**
 * Unchecked failure of a bean mapper, naming the item and field that could not be mapped.
 */
public class MapperException extends RuntimeException {

	public MapperException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure, such as the exception a conversion method threw, as cause.
	 */
	public MapperException(String message, Throwable cause) {
		super(message, cause);
	}
}
