/*
 * Roster is a BaseResponse that names a group. It holds role, team, leader, region and zone
 * strings and a list of member strings. It overrides none of the inherited BaseResponse accessors.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class Roster extends BaseResponse {
	private String name;
	private String role;
	private String team;
    private String leader;
    private String region;
	private String zone;
	
	/**
	 * Stored and returned by reference, and null until setMembers is called.
	 */
	private ArrayList<String> members;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setMembers(ArrayList<String> members) {
		this.members = members;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setTeam(String team) {
		this.team = team;
	}
	public String getTeam() {
		return team;
	}
	public void setLeader(String leader) {
		this.leader = leader;
	}
	public String getLeader() {
		return leader;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getRegion() {
		return region;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
	public String getZone() {
		return zone;
	}
	
	public ArrayList<String> getMembers() {
		return members;
	}		
}
