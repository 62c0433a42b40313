/*
 * Unchecked exception with a message, constructible only inside its package.
 */
package com.landanor.dakashuo.asyncimage;

public class FileCreateException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	FileCreateException(String message) {
		super(message);
	}

}
