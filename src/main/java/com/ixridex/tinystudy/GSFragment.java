package com.ixridex.tinystudy;

import android.support.v4.app.Fragment;

/**
 * 所有Fragment的基类，提示和错误处理交给所在的GSActivity
 */
public class GSFragment extends Fragment {

	public GSActivity getGSActivity() {
		return (GSActivity) getActivity();
	}

	public Ixridex getIxridex() {
		return (Ixridex) getActivity().getApplication();
	}

	public void showLoading() {
		getGSActivity().showLoading();
	}

	public void hideLoading() {
		getGSActivity().hideLoading();
	}

	public void handleException(Exception e) {
		getGSActivity().handleException(e);
	}
}
