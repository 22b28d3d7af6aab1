/*
 * Declares reads and writes of user categories, and every method takes a type String. The read
 * returns a raw List, while add, modify and delete return a boolean and declare only
 * NetworkErrorException.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;

import java.util.List;

import org.json.JSONException;

public interface CategoryApi {

	List getUserCategories(String pid, String type) throws NetworkErrorException,
			InvalidDataException, JSONException;

	boolean modifyUserCategory(String categoryId, String title, String remark, String type) throws NetworkErrorException;

	boolean addUserCategory(String pid, String title, String remark, String type,
			String level) throws NetworkErrorException;

	boolean deleteUserCategory(String categoryId, String type) throws NetworkErrorException;

}
