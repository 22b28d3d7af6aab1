package com.ixridex.tinystudy.android.pcenter;

import com.ixridex.tinystudy.dialog.ResultCallback;
import com.ixridex.tinystudy.model.AreaInfo;

/**
 * The area dialog hands back the chosen district; its city and province are found through the
 * parent ids among the areas the dialog loaded.
 */
final class AreaSelectCallback implements ResultCallback {

	final ModifyInfoActivity activity;

	AreaSelectCallback(ModifyInfoActivity modifyInfoActivity) {
		activity = modifyInfoActivity;
	}

	@Override
	public final void onResult(Object object) {
		AreaInfo region = (AreaInfo) object;
		AreaInfo city = activity.areaDialog.findArea(region.getParentId());
		AreaInfo province = city == null ? null : activity.areaDialog.findArea(city.getParentId());
		activity.area = region.getId() + "";
		activity.city = city == null ? null : city.getId() + "";
		activity.province = province == null ? null : province.getId() + "";
		activity.areaView.setText((province == null ? "" : province.getTitle() + " ")
				+ (city == null ? "" : city.getTitle() + " ") + region.getTitle());
	}
}
