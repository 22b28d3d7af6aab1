/*
 * Declares order listing and creation. getOrderList is overloaded, and its one-argument form takes
 * the last Order. createOrder returns an Order and declares no JSONException.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.Order;

import java.util.List;

import org.json.JSONException;

public interface OrderApi {

	List getOrderList() throws NetworkErrorException, InvalidDataException,
			JSONException;

	List getOrderList(Order last) throws NetworkErrorException,
			InvalidDataException, JSONException;

	Order createOrder(String gid, String num, String price, String type)
			throws NetworkErrorException, InvalidDataException;

}
