package app.chat;

public abstract interface ChatStatusListener {
	public static final int STATUS_SENT = 1;
	public static final int STATUS_SEND_FAILED = 2;
	public static final int STATUS_READY = 3;
	public static final int STATUS_ERROR = 4;
	
	public abstract void onLoadStatus(int status);
	
	public abstract void onSendResult(int status);

}
