/*
 * Single-choice list of domains fetched from the API off the UI thread. onCreate starts a
 * WorkerThread, builds a DomainQueryHandler on that thread's looper and a DomainResultHandler on
 * the calling thread, shows the loading indicator and posts one query (what 1, parent id "0"). The
 * worker fetches the list, and the result handler fills the adapter and checks the entry matching
 * selected. Tapping an item dismisses the dialog and hands that domain to the ResultCallback.
 */
package com.ixridex.tinystudy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.util.WorkerThread;

import java.util.ArrayList;
import java.util.List;

public class DomainChoiceDialog extends BaseDialog implements AdapterView.OnItemClickListener{
	
	private ResultCallback listener;
	private Context context;
	
	private DomainQueryHandler handler;
	private final static String TAG = DomainChoiceDialog.class.getSimpleName();
	/**
	 * Created in onCreate on the UI thread, so the replies DomainQueryHandler sends to it are
	 * handled there.
	 */
	DomainResultHandler resultHandler;
	
	/**
	 * Replaced by the fetched list in DomainResultHandler; onItemClick indexes this list, whose
	 * positions match the adapter's because the adapter started empty and received the same items
	 * in order.
	 */
	List domains;
	ArrayAdapter adapter;
	WorkerThread domainProvider;
	ListView listView;
	DomainInfo selected;

	public final void setSelected(DomainInfo domainInfo) {
		this.selected = domainInfo;
	}

	public final void setListener(ResultCallback callback) {
		this.listener = callback;
	}

	/** Ends the worker thread of a shown dialog; its owner calls it once the dialog is done with. */
	public final void quit() {
		domainProvider.quit();
	}

	public DomainChoiceDialog(GSActivity gsActivity) {
		super(gsActivity);
		domains = new ArrayList();
		context = gsActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.class_dialog_domain2_single_choice);

		listView = (ListView) this.findViewById(R.id.lv_domain);
		listView.setOnItemClickListener(this);

		domainProvider = new WorkerThread(this.getApp(), TAG);
		this.handler = new DomainQueryHandler(this, domainProvider.getLooper());
		this.resultHandler = new DomainResultHandler(this);

		adapter = new ArrayAdapter(context, R.layout.simple_list_item_single_choice, domains);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.showLoading();

		// load the top-level domains on the worker thread
		Message localMessage = this.handler.obtainMessage();
		// what 1 selects the domain query in DomainQueryHandler, and obj is the parent id passed
		// to getDomains.
		localMessage.what = 1;
		localMessage.obj = "0";
		this.handler.sendMessage(localMessage);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		this.dismiss();
		if (this.listener != null)
			this.listener.onResult(this.domains.get(position));
	}
}
