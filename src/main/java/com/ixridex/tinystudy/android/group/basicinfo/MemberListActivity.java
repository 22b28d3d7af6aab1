/*
 * Lists a group's members in an XListView through MemberListAdapter. A filter between applied and
 * applying members is shown only for a school group and a whitelisted user. Kick requests run on a
 * WorkerThread through KickRequestHandler and return via KickResultHandler. markKicked records
 * that a kick happened, so pressing back returns RESULT_OK with a "havekick" extra. Callers pass
 * the group id as "gid" and the school flag as "isSchoolGroup".
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.GSListActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.MemberListAdapter;
import com.ixridex.tinystudy.api.GroupMemberApi;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.XListView;

/**
 *  小组简介界面-成员列表界面，点击小组简介后跳转到成员列表界面。
 */
public class MemberListActivity extends GSListActivity {

  MemberListAdapter adapter;
  XListView listView;
  KickRequestHandler handler;
  KickResultHandler uiHandler;
  WorkerThread helper;
  private final int MODE_DEFAULT = 1;
  Intent resultIntent;
  private RadioGroup filterGroup;
  private RadioButton appliedButton;
  private RadioButton applyingButton;
  boolean hasKicked;
  String groupId;
  boolean isSchoolGroup;
  boolean showAll = true;

  ActionMode.Callback actionCallback = new MemberActionCallback(this);


  public static void start(GSActivity activity, String gid) {
    Intent intent = new Intent();
    intent.putExtra("gid", gid);
    // Starts without a result and always as a school group.
    intent.putExtra("isSchoolGroup", true);
    intent.setClass(activity, MemberListActivity.class);
    activity.startActivity(intent);
  }

  public static void startForResult(GSActivity activity, String gid, boolean isSchoolGroup) {
    Intent intent = new Intent();
    intent.putExtra("gid", gid);
    intent.putExtra("isSchoolGroup", isSchoolGroup);
    intent.setClass(activity, MemberListActivity.class);
    // Request code 11 matches the code GroupDetailFragment reloads on.
    activity.startActivityForResult(intent, 11);
  }

  static GroupMemberApi getGroupMemberApi(MemberListActivity activity) {
    return activity.helper.getIxridex().getGroupMemberApi();
  }

  static void markKicked(MemberListActivity activity) {
    activity.hasKicked = true;
  }

  @Override
  public void onBackPressed() {
    // The result is set only on back press and only after a kick; otherwise the caller gets no
    // RESULT_OK.
    if (hasKicked) {
      resultIntent = new Intent();
      resultIntent.putExtra("havekick", true);
      setResult(RESULT_OK, resultIntent);
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.group_activity_member_list);
    groupId = getIntent().getStringExtra("gid");
    isSchoolGroup = getIntent().getBooleanExtra("isSchoolGroup", false);
    listView = (XListView) findViewById(R.id.memberlist_listview);
    filterGroup = (RadioGroup) findViewById(R.id.memberlist_radio);
    appliedButton = (RadioButton) findViewById(R.id.memberlist_radio_applyed);
    applyingButton = (RadioButton) findViewById(R.id.memberlist_radio_applying);
    adapter = new MemberListAdapter(this, listView, groupId, isSchoolGroup, showAll);
    // Checked before the change listener is attached, so this first choice does not trigger
    // MemberFilterListener.
    applyingButton.setChecked(true);
    adapter.setActionCallback(actionCallback);

    try {
      // Both branches set up the list, and only the filter's visibility differs. If reading the
      // current user throws AuthException, neither runs and handleException takes over.
      if (isSchoolGroup && ((Ixridex)getApplication()).getCurrentUser().isWhiteList()) {
        filterGroup.setVisibility(View.VISIBLE);
        initListView(listView, adapter);
      } else {
        filterGroup.setVisibility(View.GONE);
        initListView(listView, adapter);
      }

      // Users who are not whitelisted never see applying members, whatever the group type.
      if (!((Ixridex)getApplication()).getCurrentUser().isWhiteList()) {
        adapter.setShowApplying(false);
      }
    } catch (AuthException e) {
      handleException(e);
    }

    listView.startRefresh();
    listView.setOnItemClickListener(new MemberClickListener(this));
    // The worker is created before the kick handler that uses its looper.
    helper = new WorkerThread((Ixridex) this.getApplication());
    handler = new KickRequestHandler(this, helper.getLooper());
    uiHandler = new KickResultHandler(this);
    filterGroup.setOnCheckedChangeListener(new MemberFilterListener(this));
  }

  @Override
  protected void onDestroy() {
    // Both the adapter and the kick worker are stopped along with the activity.
    adapter.quit();
    helper.quit();
    super.onDestroy();
  }

}
