/*
 * Shows one order taken from the intent extras "order", "paystate" and "group", and can open the
 * order's group. The order status picks which time rows and labels show: "0" is pending, "1" is
 * paid, and anything else, including null, counts as cancelled. The separate paystate extra
 * decides whether the enter-group button is visible. The "order" extra must be present, because
 * onCreate dereferences it without a check.
 */
package com.ixridex.tinystudy.android.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.android.group.GroupViewPagerActivity;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.model.Order;
import com.ixridex.tinystudy.util.DateFormatUtils;

public class MyOrderDetailActivity extends GSActivity implements View.OnClickListener{
	
	private  TextView teaView;
	private TextView orderStateView;
	private TextView userView;
	private TextView groupNameView;
	private TextView dayView;
	private TextView allMoneyView;
	private TextView generateTimeView;
	private TextView payTimeView;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView attentionView;
	private Order order;
	private String payState;
	private Group group;
	private Button enterGroupButton;
	
	private Intent groupIntent;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.orderdetail_button_entrygroup:
			groupIntent = new Intent(this, GroupViewPagerActivity.class);
			// The group is read from the intent extra again rather than from the group field,
			// though both come from the same "group" extra.
			groupIntent.putExtra("group", getIntent().getSerializableExtra("group"));
			startActivity(groupIntent);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_orderdetail);
		// If "order" is missing this is null, and the setText calls below throw.
		order = (Order) getIntent().getSerializableExtra("order");
		payState = getIntent().getStringExtra("paystate");
		group = (Group) getIntent().getSerializableExtra("group");
		teaView = (TextView) findViewById(R.id.orderdetail_text_tea);
		orderStateView = (TextView) findViewById(R.id.orderdetail_text_orderstate);
		userView = (TextView) findViewById(R.id.orderdetail_text_user);
		groupNameView = (TextView) findViewById(R.id.orderdetail_text_groupname);
		dayView = (TextView) findViewById(R.id.orderdetail_text_day);
		allMoneyView = (TextView) findViewById(R.id.orderdetail_text_allmoney);
		generateTimeView = (TextView) findViewById(R.id.orderdetail_text_generatetime);
		payTimeView = (TextView) findViewById(R.id.orderdetail_text_paytime);
		startTimeView = (TextView) findViewById(R.id.orderdetail_text_stime);
		endTimeView = (TextView) findViewById(R.id.orderdetail_text_etime);
		attentionView = (TextView) findViewById(R.id.orderdetail_text_attion);
		enterGroupButton = (Button) findViewById(R.id.orderdetail_button_entrygroup);
		teaView.setText("教师:"+order.getSellerName());
		userView.setText("用户:"+order.getBuyerName());
		groupNameView.setText(order.getContent());
		// The raw create time string is concatenated here without date formatting.
		dayView.setText("30天"+order.getCreateTime()+"---");
		allMoneyView.setText("合计:￥"+order.getPrice()+"元");
		// TextUtils.equals accepts null, so an order with a null status falls through to the
		// cancelled branch instead of throwing.
		if(TextUtils.equals("0", order.getStatus())){//等待付款
				if(!TextUtils.isEmpty(order.getCreateTime()))
				generateTimeView.setText("生成时间:"+DateFormatUtils.formatDate(Long.parseLong(order.getCreateTime())));
				startTimeView.setVisibility(View.GONE);
				endTimeView.setVisibility(View.GONE);
				payTimeView.setVisibility(View.GONE);
				orderStateView.setText("待付款");
		}else if(TextUtils.equals(order.getStatus(), "1")){//已付款
				// All four times must be non-empty; if any is empty, none of the four rows is set
				// and they keep their layout text while staying visible.
				if(!TextUtils.isEmpty(order.getModifyTime())&&!TextUtils.isEmpty(order.getStartTime())&&!TextUtils.isEmpty(order.getEndTime())
						&&!TextUtils.isEmpty(order.getCreateTime())){
					payTimeView.setText("付款时间:"+DateFormatUtils.formatDate(Long.parseLong(order.getModifyTime())));
					generateTimeView.setText("生成时间:"+DateFormatUtils.formatDate(Long.parseLong(order.getCreateTime())));
					// Start and end times are shown as raw strings, unlike the pay and create
					// times, which go through DateFormatUtils.
					startTimeView.setText("开始时间:"+order.getStartTime());
					endTimeView.setText("结束时间:"+order.getEndTime());
				}
				// The attention row stays visible only for pending orders.
				attentionView.setVisibility(View.GONE);
				orderStateView.setText("已付款");
				
				
		}else{//已取消
			orderStateView.setText("已取消");
			generateTimeView.setVisibility(View.GONE);
			startTimeView.setVisibility(View.GONE);
			endTimeView.setVisibility(View.GONE);
			payTimeView.setVisibility(View.GONE);
			attentionView.setVisibility(View.GONE);
		}
		
		// Empty or null hides the button, "0" shows it and "1" hides it. Any other value leaves
		// the visibility from the layout.
		if(TextUtils.isEmpty(payState)){
			enterGroupButton.setVisibility(View.GONE);
		}else if(TextUtils.equals("0", payState)){
			enterGroupButton.setVisibility(View.VISIBLE);
		}else if(TextUtils.equals("1",payState)){
			enterGroupButton.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden.
		enterGroupButton.setOnClickListener(this);
	}
	
}
