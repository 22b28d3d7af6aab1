/*
 * Declares one version check that sends a build number and returns an ApkInfo.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.ApkInfo;

public interface VersionApi {

	ApkInfo checkVersion(int lastBuild) throws NetworkErrorException,
			InvalidDataException;

}
