/*
 * A BaseResponse wrapping a single list of SessionRecord volumes, stored and returned by
 * reference.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class Shelf extends BaseResponse {
	private ArrayList<SessionRecord> volumes;

	public ArrayList<SessionRecord> getVolumes() {
		return volumes;
	}

	public void setVolumes(ArrayList<SessionRecord> volumes) {
		this.volumes = volumes;
	}	
}
