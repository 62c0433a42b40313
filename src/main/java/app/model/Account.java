/*
 * Account data (a name, an email and a session token) carried as a BaseResponse subclass and
 * marked Serializable so instances can go through Java serialization.
 */
package app.model;

import app.json.BaseResponse;
import java.io.Serializable;

public class Account extends BaseResponse implements Serializable    
{
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as it stays
	 * unchanged when fields are edited.
	 */
	private static final long serialVersionUID = -7060210544600464581L;
	
	private String name;
	private String email;
	private String sessionToken;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	public String getSessionToken() {
		return sessionToken;
	}
	
}
