/*
 * Shows the details of one institution whose id comes from the launching intent. onCreate binds
 * the views, starts a WorkerThread and posts request 0 to an InstLoadHandler on that thread. The
 * handler fetches the institution through CertifyApi and passes the result to InstResultHandler,
 * which calls showInstDetail on success. onDestroy quits the worker thread.
 */
package com.ixridex.tinystudy.android.inst;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.CertifyApi;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.Institution;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.util.WorkerThread;

public class InstDetailActivity extends GSActivity {

	/**
	 * Package-private so InstLoadHandler can read it when calling getInstInfo; it is null if the
	 * intent carried no such extra.
	 */
	String instId;
	private final int mode = 0;
	private ImageView image;
	private TextView nameText,identifyText,areaText,addressText,introText,phoneText;
	private LinearLayout contentLayout;
	private ImageView iconImage;
	
	private InstLoadHandler loadHandler;
	/**
	 * Package-private because InstLoadHandler posts its results here.
	 */
	InstResultHandler resultHandler;
	private WorkerThread workerThread;

	public void showInstDetail(Institution ins) throws AuthException {

		// The content layout becomes visible only once data has arrived.
		contentLayout.setVisibility(View.VISIBLE);
		final ImageLoaderManager imageLoader = ImageLoaderManager.getInstance(this);
		imageLoader.displayGroupAvatar(image, ins.getLogo());
		if(ins.isPremium()){
			// For premium institutions an inline image tag is appended to the name.
			// InstImageGetter parses the tag's src as a drawable resource id and sizes it to the
			// text.
			Spanned html = Html.fromHtml(ins.getName()+"<img src='2130837783'/>", new InstImageGetter(this), null);
			nameText.setText(html);
		}else if(!ins.isPremium()&&!TextUtils.isEmpty(ins.getName())){
			nameText.setText(ins.getName());
		}
		// Each field below gets its label prefix and is set only when non-empty; empty fields keep
		// whatever the layout defines.
		if(!TextUtils.isEmpty(ins.getIdentity())){
			identifyText.setText("标识："+ins.getIdentity());
		}
		if(!TextUtils.isEmpty(ins.getLocation())){
			areaText.setText("地区："+ins.getLocation());
		}
		if(!TextUtils.isEmpty(ins.getLocation())){
			addressText.setText("地址："+ins.getLocation());
		}
		if(!TextUtils.isEmpty(ins.getInfo())){
			introText.setText("简介："+ins.getInfo());
		}
		if(!TextUtils.isEmpty(ins.getPhone())){
			phoneText.setText("联系方式："+ins.getPhone());
		}
	}

	/**
	 * InstLoadHandler calls this on the worker thread to reach the certification API through the
	 * application object.
	 */
	public CertifyApi getService() {
		return ((Ixridex)getApplication()).getCertifyApi();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.inst_activity_instdetail);
		instId=getIntent().getStringExtra("instId");
		image=(ImageView)findViewById(R.id.instdetail_image);
		nameText=(TextView) findViewById(R.id.instdetail_text_instname);
		identifyText=(TextView) findViewById(R.id.instdetail_text_identify);
		areaText=(TextView)findViewById(R.id.instdetail_text_area);
		addressText=(TextView)findViewById(R.id.instdetail_text_address);
		introText=(TextView)findViewById(R.id.instdetail_text_intro);
		phoneText=(TextView)findViewById(R.id.instdetail_text_phone);
		contentLayout=(LinearLayout) findViewById(R.id.instdetail_linear);
		iconImage=(ImageView)findViewById(R.id.instdetail_image_insticon);
		
		// The worker thread supplies the looper, so the API call in InstLoadHandler runs off the
		// main thread. InstResultHandler is created here and binds to this thread's looper.
		workerThread = new WorkerThread((Ixridex) getApplication());
		loadHandler = new InstLoadHandler(this, workerThread.getLooper());
		resultHandler = new InstResultHandler(this);
		String instNum=""+instId;
		// Loading is shown before posting, and InstResultHandler hides it whichever way the
		// request ends.
		showLoading();
		final Message msg = loadHandler.obtainMessage();
		msg.obj=instNum;
		msg.what = 0;
		loadHandler.sendMessage(msg);

	}

	@Override
	protected void onDestroy() {
		// Quitting stops the worker looper so it does not outlive the activity.
		workerThread.quit();
		super.onDestroy();
	}
}
