/*
 * An unchecked exception that carries only a detail message, visible within this package.
 */
package com.landanor.dakashuo.asyncimage;

class ImageTaskException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	ImageTaskException(String detailMessage) {
		super(detailMessage);
	}
}
