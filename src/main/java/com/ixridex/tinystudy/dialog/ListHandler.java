/*
 * Handles area-list replies for AreaPickerDialog on the thread where it was constructed. After
 * hiding the loading indicator, it shows the exception when what is not 1. For a list reply (arg1
 * 1), it skips a list whose first id is already known. Otherwise it fills the top level on the
 * first load or when nothing is selected, the cities when the selected area is a province, and the
 * regions in all other cases. Each time it adds the items to the matching adapter and to areas,
 * and selects the first entry of a non-empty city or region list.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Handler;
import android.os.Message;

import com.ixridex.tinystudy.model.AreaInfo;

import java.util.List;

final class ListHandler extends Handler {
	final AreaPickerDialog controller;

	public ListHandler(AreaPickerDialog controller_) {
		controller = controller_;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		controller.hideLoading();
		if (message.what != 1) {
			controller.showError((Exception) message.obj);

			return;
		}
		switch (message.arg1) {
		case 1:
			List obj = (List) message.obj;
			// 同一上级的重复查询（手动选中与下拉框自己的选择）只列一次
			if (obj != null && !obj.isEmpty() && controller.findArea(((AreaInfo) obj.get(0)).getId() + "") != null) {
				break;
			}
			if (obj != null) {
				// the first result (or no selection yet) fills the top level
				if (controller.firstLoad || controller.selectedArea == null) {
					AreaPickerDialog.clearAreas(controller);
					controller.provinces = obj;
					controller.provinceAdapter.addAll(controller.provinces);
					controller.areas.addAll(controller.provinces);
				} else if (controller.provinces.contains(controller.selectedArea)) {
					controller.cities = obj;
					controller.cityAdapter.addAll(controller.cities);
					controller.areas.addAll(controller.cities);
					if (!obj.isEmpty()) {
						controller.selectFirst(controller.citySpinner);
					}
				} else {
					controller.regions = obj;
					controller.regionAdapter.addAll(controller.regions);
					controller.areas.addAll(controller.regions);
					if (!obj.isEmpty()) {
						controller.selectFirst(controller.regionSpinner);
					}

					controller.hideLoading();
				}
			}
			break;
		}
	}
}
