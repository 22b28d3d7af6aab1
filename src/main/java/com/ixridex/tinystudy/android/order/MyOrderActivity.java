/*
 * Lists the user's orders in an XListView backed by OrderListAdapter, and OrderItemClickListener
 * opens a detail screen for a tapped row. adapter and detailIntent are package-visible because
 * that listener reads the adapter and stores the intent here.
 */
package com.ixridex.tinystudy.android.order;

import android.content.Intent;
import android.os.Bundle;

import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.OrderListAdapter;
import com.ixridex.tinystudy.view.XListView;

public class MyOrderActivity extends GSListActivity {
	
	private XListView listView;
	
	OrderListAdapter adapter;
	
	Intent detailIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.order_activity_myorder );
		listView = (XListView) findViewById( R.id.pcenter_listview );
		adapter = new OrderListAdapter( this, listView );
		initListView( listView, adapter );
		// Starts the first refresh right away, after initListView has attached the adapter.
		listView.startRefresh();
		listView.setOnItemClickListener(new OrderItemClickListener(this));
	}
}
