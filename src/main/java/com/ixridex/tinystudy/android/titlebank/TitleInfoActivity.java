package com.ixridex.tinystudy.android.titlebank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.Title;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;

/**
 * 试题详情：题型、知识点、题目和图片
 */
public class TitleInfoActivity extends GSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_activity_info);
		Title title = (Title) getIntent().getSerializableExtra("title");
		StringBuilder type = new StringBuilder();
		if (title.isCee()) {
			type.append("[高考题] ");
		}
		if (!TextUtils.isEmpty(title.getTitletypeName())) {
			type.append(title.getTitletypeName()).append(' ');
		}
		if (!TextUtils.isEmpty(title.getKnowledgeName())) {
			type.append(title.getKnowledgeName());
		}
		((TextView) findViewById(R.id.title_info_type)).setText(type);
		((TextView) findViewById(R.id.title_info_desc)).setText(title.getTitleDesc());
		showPicture((ImageView) findViewById(R.id.title_info_pic),
				TextUtils.isEmpty(title.getMidPic()) ? title.getMiniPic() : title.getMidPic());
		showPicture((ImageView) findViewById(R.id.title_info_attach), title.getAttach());
	}

	private void showPicture(ImageView view, String url) {
		if (TextUtils.isEmpty(url)) {
			view.setVisibility(View.GONE);
			return;
		}
		try {
			ImageLoaderManager.getInstance(this).displayDefaultImage(view, url);
		} catch (Exception e) {
			GSLog.logException(e);
		}
	}
}
