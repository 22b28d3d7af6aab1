package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.DoneInfo;
import com.ixridex.tinystudy.model.GroupWork;

import java.io.File;
import java.util.List;

import org.json.JSONException;

public interface GroupWorkApi {

	/**
	 * Returns a single GroupWork and, unlike the list methods, declares no JSONException.
	 */
	GroupWork getGroupWork(String gid, String wid)
			throws NetworkErrorException, InvalidDataException;

	List getGroupWorks(String gid) throws NetworkErrorException,
			InvalidDataException, JSONException;

	List getGroupWorksAfter(String gid, GroupWork work)
			throws NetworkErrorException, InvalidDataException, JSONException;

	/**
	 * status and sid are both Strings, so the compiler cannot catch them being swapped.
	 */
	List getStudentWorks(String gid, String status, String sid)
			throws NetworkErrorException, InvalidDataException, JSONException;

	List getStudentWorksAfter(String gid, String status, String sid, DoneInfo di)
			throws NetworkErrorException, InvalidDataException, JSONException;

	boolean createGroupWork(String gid, String title, File fileAttach,
			List filePreviews) throws NetworkErrorException;

	boolean updateGroupWork(String gid, String wid, String title,
			String filename, List titleIds, List knots, String fnames)
			throws NetworkErrorException;

	boolean submitWork(String gid, String wid, String fnames, List titleIds,
			List knots, String fidx) throws NetworkErrorException;

	/**
	 * publishWork and setWorkOpen take adjacent String, boolean and File arguments. Swapped title
	 * and filenames, or swapped cover and attachment files, still compile.
	 */
	boolean publishWork(String gid, String wid, String filenames,
			boolean openPraise, String title, File fileCover, File fileAttach,
			List filePreviews) throws NetworkErrorException;

	boolean setWorkOpen(String gid, String wid, String filenames,
			boolean openPraise, String title, boolean open, File fileCover)
			throws NetworkErrorException;

	List getWorkPraises(String gid, String wid, String sid)
			throws NetworkErrorException, InvalidDataException, JSONException;

	List getWorkPraisesAfter(String gid, String wid, String sid, DoneInfo di)
			throws NetworkErrorException, InvalidDataException, JSONException;
}
