/*
 * Empty BaseResponse subclass whose explicit no-argument constructor does nothing more.
 */
package app.model;

import app.json.BaseResponse;

public class Spare extends BaseResponse {

	public Spare() {
	}
    
}
