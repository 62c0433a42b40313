/*
 * Click handler that closes the server screen by finishing its activity.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class ServerCloseClickListener implements View.OnClickListener {

	final ServerActivity activity;
	
	ServerCloseClickListener(ServerActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
