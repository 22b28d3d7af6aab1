/*
 * Opens GSImageViewActivity for the tapped photo, passing its path from photoPaths under the extra
 * key "url".
 */
package com.ixridex.tinystudy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	
	final GSSendActivity activity;

	PhotoItemClickListener(final GSSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(activity, GSImageViewActivity.class);
		Bundle bundle = new Bundle();
		// The position indexes photoPaths directly, so the grid items must match that list one to
		// one.
		bundle.putString("url", (String) activity.photoPaths.get(position));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
