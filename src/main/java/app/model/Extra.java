/*
 * Empty BaseResponse subclass with an explicit no-argument constructor that adds no fields.
 */
package app.model;

import app.json.BaseResponse;

public class Extra extends BaseResponse {

	public Extra() {
	}
}
