package com.ixridex.tinystudy.android.workbank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.ImageGridAdapter;
import com.ixridex.tinystudy.android.titlebank.TitleInfoActivity;
import com.ixridex.tinystudy.model.Title;
import com.ixridex.tinystudy.model.WorkInfo;

/**
 * 作业详情：名称、说明、时间和作业的试题，点试题查看详情
 */
public class WorkDetailActivity extends GSActivity implements AdapterView.OnItemClickListener {
	private WorkInfo work;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_activity_detail);
		work = (WorkInfo) getIntent().getSerializableExtra("work");
		setTitle(work.getName());
		((TextView) findViewById(R.id.work_detail_name)).setText(work.getName());
		((TextView) findViewById(R.id.work_detail_desc)).setText("说明：" + work.getDescription());
		((TextView) findViewById(R.id.work_detail_time)).setText(work.getTimeText());
		GridView gridView = (GridView) findViewById(R.id.work_detail_titles);
		gridView.setAdapter(new ImageGridAdapter(this, 0, work.getTitles()));
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, TitleInfoActivity.class);
		intent.putExtra("title", (Title) work.getTitles().get(position));
		intent.putExtra("isCheck", true);
		startActivity(intent);
	}
}
