/*
 * Removes one picked photo: drops its bitmap from selectedBitmaps, removes its container from
 * photoContainer, and updates the empty hint and the add button.
 */
package com.landanor.dakashuo.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class StudentAppointmentPhotoRemoveClickListener implements View.OnClickListener {

	final StudentAppointmentActivity activity;
	private final ImageView imageView;
	private final Bitmap bitmap;
	private final View container;
	
	StudentAppointmentPhotoRemoveClickListener(StudentAppointmentActivity act, ImageView imageview, Bitmap bmp, View cont){
		this.activity = act;
		this.imageView = imageview;
		this.bitmap = bmp;
		this.container = cont;
	}
	
	@Override
	public void onClick(View v) {
		// The image view's tag must hold a Long, because a missing tag throws when unboxed.
		long dbid = (Long)imageView.getTag();
		activity.selectedBitmaps.remove(bitmap);
		activity.photoContainer.removeView(container);
		if(activity.photoContainer.getChildCount() == 0){
			activity.photoEmptyTv.setVisibility(View.VISIBLE);
		}		
		// Counts are taken after the removal, so 3 photos become 2 and the add button shows again.
		if (activity.photoContainer.getChildCount() >= 3) {
			activity.addPhotoBtn.setVisibility(View.GONE);
		}
		else{
			activity.addPhotoBtn.setVisibility(View.VISIBLE);
		}
	}

}
