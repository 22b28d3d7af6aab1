/*
 * Lists files for a domain, sub-domain and up to three category ids. Callers open it through
 * start, which packs those five strings as extras. onCreate reads them back, builds a
 * FileListAdapter on the list view, and triggers the first refresh.
 */
package com.ixridex.tinystudy.android.pub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.FileListAdapter;
import com.ixridex.tinystudy.view.XListView;

public class LessonListActivity extends GSListActivity {

	private XListView listView;
	private FileListAdapter listAdapter;

	/**
	 * The extra keys written here must match those onCreate reads; a null argument comes back as
	 * null there.
	 */
	public static void start(Context context,String domain,String subDomain,String cid1,String cid2,String cid3){
		Intent starter=new Intent(context,LessonListActivity.class);
		starter.putExtra("domain",domain);
		starter.putExtra("subDomain",subDomain);
		starter.putExtra("cid1",cid1);
		starter.putExtra("cid2",cid2);
		starter.putExtra("cid3",cid3);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_activity_main);
        String domain=getIntent().getStringExtra("domain");
		String subDomain=getIntent().getStringExtra("subDomain");
		String cid1=getIntent().getStringExtra("cid1");
		String cid2=getIntent().getStringExtra("cid2");
		String cid3=getIntent().getStringExtra("cid3");
        listView = (XListView) findViewById(R.id.file_main_listview);
		listAdapter=new FileListAdapter(this,listView,domain,subDomain,cid1,cid2,cid3);
		initListView(listView, listAdapter);
        // Runs after initListView, so the list and adapter are already wired together when loading
        // begins.
        listView.startRefresh();
	}
	
	
}
