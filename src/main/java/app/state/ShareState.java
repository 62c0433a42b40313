/*
 * Process-wide share status flags and texts that any code can read or set directly. reset returns
 * all four to false or empty.
 */
package app.state;

public class ShareState {

	public static boolean shareSuccess = false;
	public static boolean shareInProgress = false;
	public static String shareTitle = "";
	public static String shareDesc = "";
	
	public static void reset() {
		shareSuccess = false;
		shareInProgress = false;
		shareTitle = "";
		shareDesc = "";
	}
}
