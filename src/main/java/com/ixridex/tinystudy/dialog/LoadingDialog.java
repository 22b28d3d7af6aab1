/*
 * Shows the loading layout as a dialog that neither the back key nor an outside touch can close,
 * so only code can dismiss it.
 */
package com.ixridex.tinystudy.dialog;

import android.os.Bundle;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;

public final class LoadingDialog extends BaseDialog {

	public LoadingDialog(GSActivity activity) {
		super(activity);
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.pub_loding_dialog);
		setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

}
