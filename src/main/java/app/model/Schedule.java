/*
 * Schedule is a BaseResponse describing one booking. It holds start and end dates, room, day,
 * shift, status, priority and owner as Strings, plus a list of Pair segments and a list of Slot
 * entries. Bundle2 keeps a list of these as its items. Nothing here checks that endDate comes
 * after startDate.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class Schedule extends BaseResponse {
    /**
     * Dates are stored as text, so their format and ordering are left to callers.
     */
    String startDate;
    String endDate;
    String room;
    String day;
    String shift;
    String status;
    String priority;
    String owner;
    
    /**
     * Both lists are null until set and are shared by reference with whatever code set them.
     */
    ArrayList<Pair> segments;
    ArrayList<Slot> slots;
    
	public ArrayList<Pair> getSegments() {
		return segments;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setSegments(ArrayList<Pair> segments) {
		this.segments = segments;
	}
    
    public String getOwner() {
		return owner;
	}
	
	public void setPriority(String priority) {
		this.priority =priority;
	}
    
	public void setSlots(ArrayList<Slot> slots) {
		this.slots = slots;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getPriority() {
		return priority;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;	
	}

	public ArrayList<Slot> getSlots() {
		return slots;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setDay(String day) {
		this.day = day;		
	}

	public String getEndDate() {
		return endDate;
	}

	public void setShift(String shift) {
		this.shift = shift;		
	}

	public String getRoom() {
		return room;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDay() {
		return day;
	}

	public String getShift() {
		return shift;
	}

	public String getStatus() {
		return status;
	}
    
}
