/*
 * Serializable holder of login data: a username and password along with salt, hash and pin
 * strings. It only stores and returns these values, and no hashing or checking happens in this
 * class.
 */
package app.model;

import java.io.Serializable;

public class Credentials implements Serializable 
{
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible across builds.
	 */
	private static final long serialVersionUID = -6919461967497580385L;
	
	private String username;
	private String password;
	
	private String salt;
	private String hash;
	private String pin;
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}	
}
