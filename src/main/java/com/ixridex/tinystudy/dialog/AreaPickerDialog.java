/*
 * Shows a three-level cascading picker of provinces, cities and regions, and hands the chosen
 * region to a ResultCallback. Area records are cached in the shared areas list. A level whose
 * children are not cached is fetched by sending the parent id to AreaHandler on a private
 * WorkerThread, and the reply goes to resultHandler. Selecting a province fills the city spinner;
 * through selectFirst, the first city then fills the region spinner, so one selection cascades
 * down. Only a region selection lets confirm succeed.
 */
package com.ixridex.tinystudy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.AreaInfo;
import com.ixridex.tinystudy.util.WorkerThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 地区选择对话框
 */
public class AreaPickerDialog extends BaseDialog implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private static final String TAG = AreaPickerDialog.class.getSimpleName();

	private Button confirmButton, cancelButton;

	Spinner provinceSpinner, citySpinner, regionSpinner;

	ArrayAdapter provinceAdapter, cityAdapter, regionAdapter;

	private ResultCallback listener;

	// 地区
	private AreaInfo selectedProvince, selectedCity, selectedRegion;

	private Context context;
	
	/**
	 * Background thread whose looper runs AreaHandler; it is created in onCreate and ended by
	 * quit.
	 */
	WorkerThread services;
	private AreaHandler handler;
	/**
	 * Target of AreaHandler's replies, built in onCreate.
	 */
	ListHandler resultHandler;
	/**
	 * 最后选定的地区
	 */
	AreaInfo selectedArea;

	/**
	 * 存放所有地区信息
	 */
	List areas = new ArrayList();

	/**
	 * 二级地区列表
	 */
	List provinces;

	/**
	 * 三级地区列表
	 */
	List cities;

	/**
	 * 四级地区列表
	 */
	List regions;

	/**
	 * 是否第一次加载
	 */
	boolean firstLoad = true;

	public AreaPickerDialog(GSActivity activity) {
		super(activity);
		context = activity;
	}

	/**
	 * 查询当前地区的下级地区
	 */
	private List childrenOf(AreaInfo parent) {
		// Scans every cached area, comparing parentId as a string with the parent id turned into
		// text, so an id of 12 matches a parentId of "12". Returns an empty list, never null, when
		// nothing matches or areas is null.
		List list = new ArrayList();
		if (this.areas != null) {
			for (Iterator iterator = this.areas.iterator(); iterator.hasNext();) {
				AreaInfo areaInfo = (AreaInfo) iterator.next();
				if (areaInfo.getParentId().equals(parent.getId() + "")) {
					list.add(areaInfo);
				}
			}
		}
		return list;
	}

	/**
	 * 第一次加载省份时清空旧的地区，之后的结果都是下级地区
	 */
	static void clearAreas(AreaPickerDialog dialog) {
		// Sets firstLoad to false, then empties both the cached areas and the province spinner's
		// items.
		dialog.firstLoad = false;
		dialog.areas.clear();
		dialog.provinceAdapter.clear();
	}

	private void queryArea(String parentId) {
		// what 1 is the only request code AreaHandler acts on; onCreate passes "0" as the parent
		// id for the top level.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = parentId;
		handler.sendMessage(msg);
	}

	/**
	 * 查找地区信息
	 */
	public final AreaInfo findArea(String id) {
		// Uses the same string comparison as childrenOf and returns the first match, or null when
		// nothing matches or the cache is null.
		if (this.areas != null) {
			for (Iterator iterator = areas.iterator(); iterator.hasNext();) {
				AreaInfo info = (AreaInfo) iterator.next();
				if (id.equals(info.getId() + "")) {
					return info;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public final void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	/** Ends the worker thread of a shown dialog; its owner calls it once the dialog is done with. */
	public final void quit() {
		services.quit();
	}

	@Override
	public void onClick(View view) {
		// Cancel falls through to dismiss. Confirm dismisses only once a region is chosen;
		// otherwise it shows a prompt and returns with the dialog still open.
		switch (view.getId()) {
		case R.id.button_cancel:
			break;
		case R.id.button_confirm:
			// selectedRegion is set only by the region spinner, so picking a province or a city
			// alone is not enough.
			if (selectedRegion != null) {
				if (listener != null) {
					listener.onResult(selectedRegion);
				}
			} else {
				showMessage("请选择地区！");
				return;
			}
			break;
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_dialog_area_single_choice);
		
		// The worker and its handler must exist before queryArea runs below, because queryArea
		// posts to handler.
		services = new WorkerThread(this.getApp(), TAG);
		handler = new AreaHandler(this, services.getLooper());
		resultHandler = new ListHandler(this);
		
		confirmButton = (Button) findViewById(R.id.button_confirm);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		provinceSpinner = (Spinner) findViewById(R.id.pub_sp_province);
		citySpinner = (Spinner) findViewById(R.id.pub_sp_city);
		regionSpinner = (Spinner) findViewById(R.id.pub_sp_region);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		provinceSpinner.setOnItemSelectedListener(this);
		citySpinner.setOnItemSelectedListener(this);
		regionSpinner.setOnItemSelectedListener(this);

		// 初始化省、市、区的adpter
		provinceAdapter = new ArrayAdapter(context,
				R.layout.simple_spinner_item);
		cityAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item);
		regionAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item);

		provinceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		cityAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		regionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

		// 绑定省、市、区信息
		provinceSpinner.setAdapter(provinceAdapter);
		citySpinner.setAdapter(cityAdapter);
		regionSpinner.setAdapter(regionAdapter);

		selectedArea = null;
		// The loading indicator is raised before either branch, including the one that reuses
		// cached provinces without a query.
		this.showLoading();
		// 没有数据，下载
		if (areas == null || areas.isEmpty()) {
			queryArea("0");
		} else {
			// Cached provinces are reused without a network call; a cache with no provinces is
			// cleared and reloaded from the top level.
			if (provinces != null && !provinces.isEmpty()) {
				provinceAdapter.addAll(provinces);
			} else {
				areas.clear();
				queryArea("0");
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		// 选择省
		case R.id.pub_sp_province:
			// position indexes the list last added to the matching adapter, so provinces, cities
			// and regions must stay in step with their adapters.
			selectedProvince = (AreaInfo) provinces.get(position);
			selectedArea = selectedProvince;

			// Children come from the cache first. When none are cached, a query for this province
			// id is sent, and the city spinner stays empty for now.
			cities = childrenOf(selectedProvince);
			if (cityAdapter != null) {
				cityAdapter.clear();
			}
			// 联动三级地区
			if (cities == null || cities.size() == 0) {
				this.showLoading();
				queryArea(selectedProvince.getId() + "");
			} else {
				cityAdapter.addAll(cities);
				// selectFirst carries the cascade on to the first city, which in turn fills the
				// region spinner.
				selectFirst(citySpinner);
			}
			break;
		// 选择市
		case R.id.pub_sp_city:
			selectedCity = (AreaInfo) cities.get(position);
			selectedArea = selectedCity;

			regions = childrenOf(selectedCity);
			// 联动四级地区
			if (regionAdapter != null) {
				regionAdapter.clear();
			}

			if (regions == null || regions.size() == 0) {
				this.showLoading();
				queryArea(selectedCity.getId() + "");
			} else {
				regionAdapter.addAll(regions);
				selectFirst(regionSpinner);
			}
			break;

		// 选择区
		case R.id.pub_sp_region:
			// Only this assignment makes confirm accept; selectedArea is not changed for a region.
			selectedRegion = (AreaInfo) regions.get(position);
			break;
		}
	}

	/**
	 * 刷新后位置可能不变，不会触发选择：移到第一项并手动选中，显示的即是选定的
	 */
	void selectFirst(Spinner spinner) {
		spinner.setSelection(0);
		// The direct call passes a null view and id 0; onItemSelected uses only the spinner's id
		// and the position.
		onItemSelected(spinner, null, 0, 0);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}
}
