/*
 * Lists the user's orders page by page through the order API. The first page comes from
 * getOrderList(), and later pages come from getOrderList with the last loaded order as anchor.
 * Each row shows seller, buyer, a status label, content, the total price, and a duration in 30-day
 * units worked out from the start and end dates.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.OrderApi;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.model.Order;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

/**
 * 我的订单列表
 */
public final class OrderListAdapter extends PagedListAdapter {

    public OrderListAdapter(GSActivity activity, XListView xlistView) {
		super(activity, xlistView);
		this.activity = activity;
	}

	private OrderApi getOrderApi() {
		return activity.getIxridex().getOrderApi();
	}

	public final Order getOrder(int pos) {
		return (Order) super.getItemAt(pos);
	}

    @Override
	public final List loadItems(Entity lastEntity)
			throws NetworkErrorException, InvalidDataException, JSONException {
		// A null lastEntity means nothing is loaded yet, so the first page is fetched.
		if (lastEntity == null) {
			return fetchFirstPage();
		}
		// The anchor is the adapter's own last item from getLastItem, not the argument.
		return getOrderApi().getOrderList((Order) super.getLastItem());
	}

	@Override
	public final Entity getItemAt(int position) {
        return getOrder(position);
    }

    @Override
    public final List fetchFirstPage() throws NetworkErrorException, InvalidDataException,
            JSONException {
        return getOrderApi().getOrderList();
    }

	@Override
	public final Object getItem(int pos) {
		return getOrder(pos);
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
		if (convertView == null) {
            holder = new OrderViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.pcenter_myorder_item, null);
            holder.teacherText = (TextView) convertView.findViewById(R.id.myorder_text_tea);
            holder.stateText = (TextView) convertView.findViewById(R.id.myorder_text_orderstate);
            holder.groupText = (TextView) convertView.findViewById(R.id.myorder_text_groupname);
            holder.userText = (TextView) convertView.findViewById(R.id.myorder_text_user);
            holder.dayText = (TextView) convertView.findViewById(R.id.myorder_text_day);
            holder.moneyText = (TextView) convertView.findViewById(R.id.myorder_text_allmoney);
			convertView.setTag(holder);
		} else {
            holder = (OrderViewHolder) convertView.getTag();
        }

		Order order = getOrder(pos);
        holder.teacherText.setText("教师:" + order.getSellerName());

        // Status "0", "1" and "-1" map to unpaid, paid and cancelled. Any other value sets no
        // text, so the view keeps whatever text it already had.
        if (TextUtils.equals("0", order.getStatus())) {
			// 待付款
            holder.stateText.setText("待付款");
            
		} else if(TextUtils.equals("1", order.getStatus())) {
			// 已付款
            holder.stateText.setText("已付款");
		} else if(TextUtils.equals("-1", order.getStatus())) {
			// 已取消
			holder.stateText.setText("已取消");
		}

		holder.userText.setText("用户:" + order.getBuyerName());

        holder.groupText.setText(order.getContent());

		// The duration is worked out only when both dates are non-empty. Otherwise dayText is not
		// touched.
		if (!TextUtils.isEmpty(order.getEndTime())
				&& !TextUtils.isEmpty(order.getStartTime())) {
			// Each date is split on "-", with part 0 as year and part 1 as month; days are
			// ignored. Same year, months 3 to 7, gives 4. Month 11 to month 2 of the next year
			// gives 1*12 + 2 - 11 = 3. An end earlier than the start gives 0.
			String[] endTime = order.getEndTime().split("-");
			String[] startTime = order.getStartTime().split("-");
			int month = 0;
			if (endTime[0].equals(startTime[0])) {
				if (Integer.parseInt(endTime[1]) > Integer.parseInt(startTime[1])) {
					month = Integer.parseInt(endTime[1]) - Integer.parseInt(startTime[1]);
				}
			} else {
				if (Integer.parseInt(endTime[0]) > Integer.parseInt(startTime[0])) {
					month = Integer.parseInt(endTime[0]) - Integer.parseInt(startTime[0]);
					month = month * 12;
					month = Integer.parseInt(endTime[1]) + month - Integer.parseInt(startTime[1]);
				}
			}
            // The label shows months times 30 days, so 3 months reads as 90 days.
            holder.dayText.setText(month + "*30天，共" + month * 30 + "天");
		}

        holder.moneyText.setText("合计:" + order.getPrice() + "元");

		return convertView;
    }
}
