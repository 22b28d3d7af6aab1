/*
 * Shows the analysis files of the group work passed in the intent and opens a file when its row is
 * tapped.
 */
package com.ixridex.tinystudy.android.filebank;

import android.os.Bundle;
import android.widget.ListView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.FileGworkAdapter;
import com.ixridex.tinystudy.model.GroupWork;
import com.ixridex.tinystudy.util.AttachmentOpener;

import java.util.List;

public class GWorkFileActivity extends GSActivity {
	private ListView listView;
	private FileGworkAdapter fileAdapter;
	List gWorkFiles;
	AttachmentOpener fileActionHelper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_activity_gwork_file);
		listView = (ListView)findViewById(R.id.file_gwork_listview);
		fileAdapter = new FileGworkAdapter(this);
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(new FileItemClickListener(this));
		
		// The "gWork" extra is required. Its analysis list is kept in gWorkFiles because
		// FileItemClickListener indexes that same list by row position.
		GroupWork gWork = (GroupWork) this.getIntent().getSerializableExtra("gWork");
		gWorkFiles = gWork.getAnalysis();
		fileAdapter.setItems(gWorkFiles);
		fileAdapter.notifyDataSetChanged();
	}
	
}
