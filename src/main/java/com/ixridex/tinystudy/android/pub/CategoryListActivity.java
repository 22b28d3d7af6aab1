/*
 * Hosts a CategoryListFragment. It copies the type, action, group id and target item from its
 * starting intent into the fragment's arguments, places the fragment in the layout, and titles the
 * screen by type. When a screen it started returns RESULT_OK, it hands that result data to its own
 * caller and closes. This lets a choice made further down the chain reach the screen that opened
 * the category list.
 */
package com.ixridex.tinystudy.android.pub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.BaseItem;

public class CategoryListActivity extends GSListActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are forwarded; a cancel leaves this screen open.
		if (resultCode == RESULT_OK) {			
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity_list);
        
        final int type,action;
        Intent intent = getIntent();    
        // A missing type becomes -1, which matches no title case below, so the title stays as it
        // was.
        type=intent.getIntExtra("type", -1);
        action=intent.getIntExtra("action", 0);       
        String groupId = getIntent().getStringExtra( "gid");
        BaseItem targetItem=(BaseItem)getIntent().getSerializableExtra("targetItem");
        //开始一个片段
        CategoryListFragment fragment=new CategoryListFragment();   
        // 片段参数
		final Bundle args = new Bundle();
		args.putInt( "type", type);
		args.putInt( "action",action);
		args.putString("gid", groupId); 
		args.putSerializable("targetItem", targetItem);
		// The fragment's setArguments override copies these values into its fields at once, before
		// the transaction runs.
		fragment.setArguments(args);
        FragmentManager fgm = getSupportFragmentManager();
		FragmentTransaction ft = fgm.beginTransaction();
        ft.replace(R.id.category_layout,fragment );
        ft.commit();

        // Type 3 and any unknown value fall to default and set no title.
        switch (type) {
		case 0:
			setTitle("试题分类");
			break;
		case 1:
			setTitle("作业分类");
			break;
		case 2:
			setTitle("文件分类");
			break;
		case 4:
			setTitle("资料分类");
			break;
		default:
			break;
		}
	}
	
}
