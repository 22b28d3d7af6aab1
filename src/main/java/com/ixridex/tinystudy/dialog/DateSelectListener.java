/*
 * Receives a dialog's two button outcomes; each method is passed the dialog that fired it.
 */
package com.ixridex.tinystudy.dialog;

import java.io.Serializable;

public abstract interface DateSelectListener extends Serializable {

	void onCancel(BaseDialog dialog);

	void onConfirm(BaseDialog dialog);
}
