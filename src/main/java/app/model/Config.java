/*
 * Plain settings holder that does not extend BaseResponse. It keeps connection details (host,
 * port, protocol), credentials (user, secret), storage location fields (endpoint, region, bucket,
 * path) and a label.
 */
package app.model;

public class Config {
	/**
	 * Level values 1 and 2 are static, so they are shared by all instances rather than kept per
	 * config.
	 */
	public static int LEVEL_BASIC=1;
	public static int LEVEL_ADVANCED=2;
	
	String host;	
	/**
	 * A primitive int, so a port that was never set reads as 0 rather than null.
	 */
	int port; 
	String protocol;
	
	String user;
	/**
	 * getSecret returns exactly what setSecret stored, since neither accessor transforms the
	 * value.
	 */
	String secret;
	String endpoint;
	String region;
	String bucket;
	String path;
	String label;
	
	public String getLabel() {
		return label;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSecret() {
		return secret;
	}
	
	public void setSecret(String secret) {
		this.secret = secret;
	}
	
	public int getPort() {
		return port;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getUser() {
		return user;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
	public String getProtocol() {
		return protocol;
	}
}
