/*
 * Opens MyOrderDetailActivity for a tapped order row and keeps the intent in the activity's
 * detailIntent field.
 */
package com.ixridex.tinystudy.android.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class OrderItemClickListener implements AdapterView.OnItemClickListener{
	
	final MyOrderActivity activity;

	OrderItemClickListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position 0 is the list header
		if(position==0){
			return;
		}else{
			activity.detailIntent = new Intent(activity, MyOrderDetailActivity.class);
			// Row n maps to adapter order n-1, so tapping position 3 sends order 2. Only "order"
			// is passed, so the detail screen gets no paystate and hides its enter-group button.
			activity.detailIntent.putExtra("order", activity.adapter.getOrder(position-1));
			activity.startActivity(activity.detailIntent);
		}
		
	}

}
