/*
 * Click handler for a chosen Credentials item: it sets meetType to "3" and copies the bean's pin,
 * password, salt and username into pTitle, pTime, pMoney and topicId. It calls checkAppointment
 * last, so that call sees every field just set.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import app.model.Credentials;

class ExpertDetailBeanSelectClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	private final Credentials bean;
	
	ExpertDetailBeanSelectClickListener(ExpertDetailActivity activity,
			Credentials bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		activity.meetType = "3";
		activity.pTitle = bean.getPin();
		activity.pTime = bean.getPassword();
		activity.pMoney =  bean.getSalt();
		activity.topicId =  bean.getUsername();
		activity.checkAppointment();
	}

}
