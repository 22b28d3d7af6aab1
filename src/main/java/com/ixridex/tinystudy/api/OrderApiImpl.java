/*
 * Creates orders and fetches order lists from the server's Order actions, turning replies into
 * Order objects. Each call builds a PostRequestTask, executes it through RequestHelper and unwraps
 * the reply with parseResponse. The list calls then read the unwrapped text as a JSON array.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Order;
import com.ixridex.tinystudy.http.PostRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class OrderApiImpl implements OrderApi {

	/**
	 * All four values are passed through as strings exactly as given. No number parsing or
	 * validation happens here, so a malformed price reaches the server unchanged.
	 */
	@Override
	public final Order createOrder(String gid, String num, String price, String type)
			throws NetworkErrorException, InvalidDataException {
	       Uri.Builder builder = RequestHelper.newApiBuilder("Order", "create_order");
	        PostRequestTask task = new PostRequestTask();
	        task.attachUri(builder);
	        task.addParam("gid", gid);
	        task.addParam("num", num);
	        task.addParam("price", price);
	        task.addParam("type", type);
	        String result = RequestHelper.execute(task);
	        result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
	        return new Order(result);
	    }

	@Override
	public final List<Order> getOrderList() throws NetworkErrorException, JSONException, InvalidDataException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Order", "get_order_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		String result = RequestHelper.execute(task);
		result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
		// The unwrapped reply must be a JSON array; anything else throws JSONException. getString
		// returns each element's text, so an object element reaches the Order constructor as its
		// JSON string. An empty array yields an empty list.
		JSONArray json = new JSONArray(result);
		List<Order> orders = new ArrayList<Order>();
		for(int i = 0; i < json.length(); i++) {
			String o = json.getString(i);
			Order order = new Order(o);
			orders.add(order);
		}
		return orders;
	}

	/**
	 * startOrder must be non-null, because getId() is called on it unconditionally. Its id is sent
	 * as the max_id string, so an id of 42 becomes "42".
	 */
	@Override
	public final List<Order> getOrderList(Order startOrder) throws NetworkErrorException,
			JSONException, InvalidDataException {
		Uri.Builder builder = RequestHelper.newApiBuilder("Order", "get_order_list");
		PostRequestTask task = new PostRequestTask();
		task.attachUri(builder);
		task.addParam("max_id", String.valueOf(startOrder.getId()));
		String result = RequestHelper.execute(task);
		result = RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(), result);
		JSONArray json = new JSONArray(result);
		List<Order> orders = new ArrayList<Order>();
		for(int i = 0; i < json.length(); i++) {
			String o = json.getString(i);
			Order order = new Order(o);
			orders.add(order);
		}
		return orders;
	}

}
