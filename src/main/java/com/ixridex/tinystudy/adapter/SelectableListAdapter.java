/*
 * Adds multi-select on top of paged loading. Checkable row views call onClick, which toggles the
 * tagged entity in selectedItems, starts an ActionMode with the stored callback on the first pick,
 * and finishes it once the last one is removed. The mode title shows the selected count, and
 * prepend results prune the selection.
 */
package com.ixridex.tinystudy.adapter;

import android.view.ActionMode;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持多选的基础Adapter
 */
public abstract class SelectableListAdapter extends PagedListAdapter implements View.OnClickListener {
	
	/** 被选中的对象 */
	protected List selectedItems;

	/** ActionBar回调 */
	protected ActionMode.Callback actionCallback;

	/** 底部上下文菜单 */
	protected ActionMode actionMode;


	public SelectableListAdapter(GSActivity activity, XListView listView) {
		super(activity, listView);
	}

	/**
	 * 更新多选标题
	 */
	private void updateTitle() {
		// Exceptions from building or setting the title are swallowed.
		try {
			if (actionMode != null) {
				// For example, three selected items give a tab followed by 选择了3条.
				actionMode.setTitle("\t" + "选择了" + selectedItems.size() + "条");
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 设置menu回调,如果没有menu请不要设置
	 * @param callback
	 */
	public final void setActionCallback(ActionMode.Callback callback) {
		// Has to be set before the first selection, because onClick hands it to startActionMode
		// when the mode is created.
		actionCallback = callback;
	}

	@Override
	protected final void prependItems(List newer) {
		// An empty newer result ends the action mode; otherwise selected entries missing from the
		// new page are dropped.
		if (newer == null || newer.isEmpty()) {
			finishActionMode();
		} else {

			// Walks backwards so that removing by index does not skip the following element.
			if (selectedItems != null && !selectedItems.isEmpty()) {
				// 删除部分不在列表中的被选对象
				for (int i = selectedItems.size() - 1; i >= 0; i--) {
					if (!newer.contains(selectedItems.get(i))) {
						selectedItems.remove(i);
						updateTitle();
					}
				}
			}
		}

		super.prependItems(newer);
	}

	/**
	 * 该对象是否已被选择
	 * @param item
	 */
	protected final boolean isSelected(Entity item) {
		// Membership uses equals; returns false before any selection exists.
		return selectedItems != null && selectedItems.contains(item);
	}

	/** 清空被选集合 */
	public final void clearSelection() {
		// A null selectedItems throws inside the try and is ignored, so actionMode is then left as
		// it was.
		try {
			if (selectedItems.size() != 0) {
				selectedItems.clear();
				notifyDataSetChanged();
			}
			// Drops the reference without finishing the mode, so the next pick starts a new one.
			actionMode = null;
		} catch (Exception e) {

		}
	}

	/**
	 * 关闭底部ActionBar
	 */
	public final void finishActionMode() {
		try {
			if (actionMode != null) {
				// ActionMode.finish runs the callback's onDestroyActionMode; the actionMode field
				// itself is not cleared here.
				actionMode.finish();
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * 获取被选对象
	 */
	public final List getSelectedItems() {
		// Returns the live list, which stays null until the first click.
		return selectedItems;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof Checkable) {
			if (view instanceof CheckedTextView) {
				CheckedTextView ctv = (CheckedTextView) view;
				// A CheckedTextView does not toggle itself on click, so its state is flipped here
				// before it is read; a CheckBox has already toggled by the time onClick runs.
				ctv.setChecked(!ctv.isChecked());
			}
			Checkable checkable = (Checkable) view;
			// The entity comes from the view tag set when the row was bound.
			Entity item = (Entity) view.getTag();

			if (selectedItems == null) {
				selectedItems = new ArrayList();
			}

			if (checkable.isChecked()) {
				// A pick already in the list returns early without touching the title.
				if (!selectedItems.contains(item)) {
					selectedItems.add(item);
					try {
						if (actionMode == null) {
							actionMode = activity.startActionMode(actionCallback);
						}
					} catch (Exception e) {

					}
				} else {
					return;
				}
			} else {
				if (selectedItems.contains(item)) {
					selectedItems.remove(item);
					if (selectedItems.size() == 0) {
						// Removing the last item ends the mode and skips the title update.
						finishActionMode();
						return;
					}
				} else {
					return;
				}
			}
			updateTitle();
		}
	}
}
