/*
 * Dialog that asks for a collection name, either to create a collection or to rename the
 * CategoryInfo it was given, and hands the trimmed name to a StringCallback. onCreate finds the
 * views, attaches a length validator (1 to 20) to the name field and then calls refreshView, which
 * picks the title and prefills the name; setCollect can later switch the target. Confirm proceeds
 * only when the validator has marked the field valid.
 */
package com.ixridex.tinystudy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.CategoryInfo;
import com.ixridex.tinystudy.util.StringCallback;
import com.ixridex.tinystudy.view.EditTextValidator;
import com.ixridex.tinystudy.view.GSEditText;

public final class CollectCreateDialog extends BaseDialog implements
		View.OnClickListener {
	private CategoryInfo collect;
	private TextView titleView;
	private GSEditText nameEdit;
	private StringCallback callback;
	private EditTextValidator nameValidator;
	private Context context;

	public CollectCreateDialog(GSActivity activity, CategoryInfo collect) {
		super(activity);
		this.context = activity;
		this.collect = collect;
	}

	private void refreshView() {
		if (collect != null) {
			titleView.setText(context.getResources().getString(
					R.string.edit_collect));
			nameEdit.setText(collect.getTitle());
			// Puts the cursor after the prefilled name, so typing appends to it.
			nameEdit.setSelection(nameEdit.getText().length());
		} else {
			titleView.setText(context.getResources().getString(
					R.string.add_collect));
		}
	}

	/**
	 * Needs onCreate to have run first, because refreshView uses the views found there.
	 */
	public final void setCollect(CategoryInfo collect) {
		this.collect = collect;
		this.refreshView();
	}

	public final void setCallback(StringCallback callback) {
		this.callback = callback;
	}

	@Override
	public void dismiss() {
		// Clears the text and any error so a reused dialog opens empty; refreshView refills the
		// field for an edit.
		nameEdit.setText("");
		nameEdit.setError(null);
		super.dismiss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.collect_create_cancel:
			dismiss();
			break;

		case R.id.collect_create_confirm:

			this.nameValidator.validate();
			// the validator stores its result in the edit text's tag
			boolean valid = (Boolean) this.nameEdit.getTag();
			if (!valid) {
				this.nameEdit.requestFocus();
				return;
			}

			String name = this.nameEdit.getText().toString().trim();

			// Dismissing clears the field, so the name has to be read before this call.
			this.dismiss();

			if (callback != null)
				this.callback.accept(name);

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_dialog_create);
		titleView = (TextView) findViewById(R.id.collect_create_title);
		nameEdit = (GSEditText) findViewById(R.id.collect_create_name);

		Button confirmButton = (Button) findViewById(R.id.collect_create_confirm);
		Button cancelButton = (Button) findViewById(R.id.collect_create_cancel);

		this.nameValidator = new EditTextValidator(nameEdit, 1, 20, false);
		this.nameEdit.setOnFocusChangeListener(this.nameValidator);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		this.refreshView();
	}
}
