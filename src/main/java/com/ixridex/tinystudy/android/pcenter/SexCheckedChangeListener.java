package com.ixridex.tinystudy.android.pcenter;

import android.widget.RadioGroup;

import com.ixridex.tinystudy.R;

/**
 * Keeps the chosen sex: "2" female, "1" male.
 */
final class SexCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

	final ModifyInfoActivity activity;

	SexCheckedChangeListener(ModifyInfoActivity modifyInfoActivity) {
		activity = modifyInfoActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.sex = checkedId == R.id.pcenter_motify_female ? "2" : "1";
	}
}
