/*
 * Hosts the user web fragment in the base layout, picking its tab from the "tab" extra. It also
 * listens for download-complete broadcasts while the activity exists: the receiver is registered
 * in onCreate and unregistered in onDestroy, one removal for each registration.
 */
package com.galneza.component;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.galneza.module.BaseActivity;
import com.galneza.component.DownloadReceiver;
import com.galneza.module.user.fragment.UserWebfragment;
import com.galneza.utils.Logger;
import com.galneza.utils.ResourceHelper;

public class UserActicity extends BaseActivity {
	UserWebfragment userWebfragment;
	DownloadReceiver receiver;

	@Override
	public int getContentViewId() {
		return ResourceHelper.getIdentifier(this, "sjactivity_base", "layout");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new DownloadReceiver();
		IntentFilter it = new IntentFilter();
		it.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		this.registerReceiver(receiver, it);
		// Resizing for the soft keyboard keeps page inputs in view, and the keyboard starts
		// hidden.
		getWindow()
			.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// After recreation the fragment manager has already restored the fragment into
		// contentFrame, so that one is reused instead of adding a second. A fresh start, or a
		// missing fragment, falls through to newInstance.
		if (savedInstanceState != null) {
			Logger.info("savedInstanceState isn null");
			userWebfragment = (UserWebfragment) getFragmentManager()
				.findFragmentById(
					ResourceHelper.getIdentifier(this, "contentFrame", "id"));
		}
		if (userWebfragment == null) {
			Logger.info("userWebfragment is null");
			userWebfragment = UserWebfragment.newInstance(getIntent()
				.getStringExtra("tab"));
		}
		replaceFragmentToActivity(getFragmentManager(), userWebfragment,
			ResourceHelper.getIdentifier(this, "contentFrame", "id"));
	}

	/**
	 * Callers build the start intent here, so the "tab" key matches what onCreate reads.
	 */
	public static Intent getCreateIntent(Context activity, String name) {
		Intent intent = new Intent(activity, UserActicity.class);
		intent.putExtra("tab", name);
		return intent;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

}
