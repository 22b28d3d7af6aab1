package com.ixridex.tinystudy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看图片：参数url为一张图片，或urls为多张图片、item为起始位置
 */
public class GSImageViewActivity extends GSActivity {
	List imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_activity_imageview);
		imageUrls = (List) getIntent().getSerializableExtra("urls");
		if (imageUrls == null) {
			imageUrls = new ArrayList();
			imageUrls.add(getIntent().getStringExtra("url"));
		}
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new ImagePagerAdapter(this));
		pager.setCurrentItem(getIntent().getIntExtra("item", 0));
	}
}
