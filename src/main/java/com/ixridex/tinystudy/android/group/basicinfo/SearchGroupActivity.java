package com.ixridex.tinystudy.android.group.basicinfo;

import android.content.Intent;
import android.os.Bundle;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.GroupSearchAdapter;
import com.ixridex.tinystudy.view.XListView;

/**
 * 搜索班级的结果列表，条件由JoinGroupActivity传入
 */
public class SearchGroupActivity extends GSListActivity {

	Intent intent;
	GroupSearchAdapter adapter;
	private XListView listView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 4 is the group detail. A join there is passed back to the search form.
		if (resultCode == RESULT_OK && requestCode == 4) {
			setResult(RESULT_OK);
			listView.startRefresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_activity_search);
		listView = (XListView) findViewById(R.id.searchgroup_listview);
		// The "fieldName" and "subjectName" extras carry ids.
		adapter = new GroupSearchAdapter(this, listView, getIntent().getStringExtra("NoorName"),
				getIntent().getStringExtra("instroId"), getIntent().getStringExtra("fieldName"),
				getIntent().getStringExtra("subjectName"));
		initListView(listView, adapter);
		listView.setOnItemClickListener(new SearchGroupItemClickListener(this));
		listView.startRefresh();
	}
}
