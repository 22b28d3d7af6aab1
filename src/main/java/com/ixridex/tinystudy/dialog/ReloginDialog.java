/*
 * Login-expired dialog that neither the back key nor an outside touch can dismiss; its confirm
 * button gets a fixed label and is rewired to ReloginClickListener.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Bundle;
import android.widget.Button;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;

public final class ReloginDialog extends ConfirmDialog {

	public ReloginDialog(GSActivity activity) {
		super(activity);

		this.setMessage("登录超时，请重新登录！");
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		((Button) this.findViewById(R.id.confirm)).setText("重新登录");
		((Button) this.findViewById(R.id.confirm))
				.setOnClickListener(new ReloginClickListener(this));
	}
}
