package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;

import java.util.List;

import org.json.JSONException;

/**
 * getCategories returns a raw List. The write methods declare only NetworkErrorException as a
 * checked exception.
 */
public interface CategoryApi {

	List getCategories(String gid, String pid) throws NetworkErrorException,
			InvalidDataException, JSONException;

	boolean createCategory(String gid, String pid, String namename, String title) throws NetworkErrorException;

	boolean updateCategory(String gid, String pid, String namename, String title,
			String categoryId) throws NetworkErrorException;

	boolean deleteCategory(String gid, String cid) throws NetworkErrorException;

}
