/*
 * Handles the three buttons of the photo dialog: camera and album open their source and then close
 * the dialog, and cancel just closes it.
 */
package com.landanor.dakashuo.activity;

import android.view.View;
import android.widget.Button;

import com.landanor.dakashuo.R;

class StudentAppointmentPhotoDialogClickListener implements View.OnClickListener {
	
	final StudentAppointmentActivity activity;

	StudentAppointmentPhotoDialogClickListener(StudentAppointmentActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
        // Because of this cast, the listener must be set only on Button views; any other view
        // throws ClassCastException.
        Button clickedBtn = (Button) arg0;
        if(clickedBtn.getId() == R.id.change_photo_camera_btn){
        	activity.openCamera();
     		activity.photoDialog.dismiss();
        }
        else if(clickedBtn.getId() == R.id.change_photo_album_btn){
        	activity.openAlbum();
     		activity.photoDialog.dismiss();
        }
        else if(clickedBtn.getId() == R.id.change_photo_cancel_btn){
	    	activity.photoDialog.dismiss();
        }	
	}

}
