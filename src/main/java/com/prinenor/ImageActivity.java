/*
 * Activity that keeps the byte array passed under the "image" extra of its starting intent.
 */
package com.prinenor;

import android.app.Activity;
import android.os.Bundle;

public class ImageActivity extends Activity
{
	byte[] imageBytes;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		this.imageBytes = extras.getByteArray("image");
	}
}
