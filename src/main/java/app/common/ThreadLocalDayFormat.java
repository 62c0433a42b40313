/*
 * Gives each thread its own yyyy-MM-dd SimpleDateFormat, created on first get().
 */
package app.common;

import java.text.SimpleDateFormat;

class ThreadLocalDayFormat extends ThreadLocal {
	protected SimpleDateFormat createFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	protected Object initialValue() {
		return createFormat();
	}
}
