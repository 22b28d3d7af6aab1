package com.ixridex.tinystudy;

import android.accounts.NetworkErrorException;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.ixridex.tinystudy.dialog.ConfirmDialog;
import com.ixridex.tinystudy.dialog.DateSelectListener;
import com.ixridex.tinystudy.dialog.DownloadCallback;
import com.ixridex.tinystudy.dialog.DownloadDialog;
import com.ixridex.tinystudy.dialog.LoadingDialog;
import com.ixridex.tinystudy.dialog.PromptDialog;
import com.ixridex.tinystudy.dialog.ReloginDialog;
import com.ixridex.tinystudy.dialog.UpdateDialog;
import com.ixridex.tinystudy.dialog.UpdateInstaller;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.error.StorageException;
import com.ixridex.tinystudy.model.ApkInfo;
import com.ixridex.tinystudy.util.GSLog;

/**
 * 所有界面的基类：提示、错误处理、加载框和常用对话框
 */
public class GSActivity extends FragmentActivity {
	private LoadingDialog loadingDialog;
	private ReloginDialog reloginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIxridex().addActivity(this);
		ActionBar actionBar = getActionBar();
		if (actionBar != null && isDefaultBehaviorEnabled()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		getIxridex().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 是否使用默认的返回行为（标题栏返回键关闭界面）
	 */
	public boolean isDefaultBehaviorEnabled() {
		return true;
	}

	public void enableBackNavigation() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isDefaultBehaviorEnabled()) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public Ixridex getIxridex() {
		return (Ixridex) getApplication();
	}

	public boolean isNetworkAvailable() {
		return getIxridex().isNetworkAvailable();
	}

	public void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GSActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GSActivity.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 统一的异常处理：登录失效时重新登录，没有网络时提示设置网络，其它显示异常信息
	 */
	public void handleException(Exception e) {
		handleException(e, false);
	}

	/**
	 * @param alert 为true时用对话框显示异常信息
	 */
	public void handleException(final Exception e, final boolean alert) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (e instanceof AuthException) {
					if (reloginDialog == null) {
						reloginDialog = new ReloginDialog(GSActivity.this);
					}
					reloginDialog.show();
				} else if (e instanceof NetworkErrorException) {
					showConfirmDialog("网络不可用，是否设置网络？", new SettingsDialogListener(GSActivity.this));
				} else {
					GSLog.logException(e);
					String message = TextUtils.isEmpty(e.getMessage()) ? "操作失败，请稍后重试" : e.getMessage();
					if (alert) {
						showAlert(message);
					} else {
						showToast(message);
					}
				}
			}
		});
	}

	/**
	 * 列表加载失败；加载更多时没有数据不提示
	 */
	public void handleLoadError(Exception e, boolean refreshing) {
		if (e instanceof StorageException && !refreshing) {
			return;
		}
		handleException(e);
	}

	public void showLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(GSActivity.this);
				}
				loadingDialog.show();
			}
		});
	}

	public void hideLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	public void showConfirmDialog(String message, DateSelectListener listener) {
		PromptDialog dialog = new PromptDialog(this, message);
		dialog.setListener(listener);
		dialog.show();
	}

	public void showAlert(String message) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(message);
		dialog.show();
	}

	public void showUpdateDialog(ApkInfo info, UpdateInstaller installer) {
		new UpdateDialog(this, info, installer != null ? installer : new DefaultUpdateListener(this)).show();
	}

	public void showDownloadDialog(String filePath, String url, DownloadCallback callback) {
		new DownloadDialog(this, filePath, url, callback).show();
	}
}
