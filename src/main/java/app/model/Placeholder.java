/*
 * Empty BaseResponse subclass whose only member is a no-argument constructor that does nothing.
 */
package app.model;

import app.json.BaseResponse;

public class Placeholder extends BaseResponse {

	public Placeholder() {
	}
}
