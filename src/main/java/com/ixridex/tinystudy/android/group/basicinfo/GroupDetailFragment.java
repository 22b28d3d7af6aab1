/*
 * Shows one study group's details in a fragment and lets its owner open the manage screen, edit
 * the notice or open the member list. Initialization is lazy and happens once, guarded by
 * initPending: onCreateView or setUserVisibleHint calls initialize(). initialize() starts a
 * WorkerThread, a result handler and a request handler bound to the worker's looper, then queues
 * the first load. Each request goes through postMessage, which shows the loading indicator and
 * hands the message to the worker, and showGroup writes a Group's fields into the views. A
 * RESULT_OK from the manage screen (request 0) or the member list (request 11) queues a fresh
 * load.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.GSFragment;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.GroupApi;
import com.ixridex.tinystudy.dialog.NoticeDialog;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.util.WorkerThread;

public class GroupDetailFragment extends GSFragment implements View.OnClickListener {

  public String groupId;
  /**
   * Set from the "group" argument; its id keys every load, so setArguments must run before
   * initialize().
   */
  public Group group;
  public Group pendingGroup;
  /**
   * Not assigned in this class; its level decides whether the member list opens, and the whole
   * object is sent to the manage screen.
   */
  public Group currentGroup;
  String endTime;
  boolean finishAfterJoin;

  /**
   * Codes placed in msg.what by postMessage for requestHandler.
   */
  private final int MSG_LOAD = 1;
  private final int MSG_UPDATE = 2;
  private final int MSG_REFRESH = 3;

  TextView peopleNumText;
  TextView groupNoText;
  TextView introText;
  TextView teacherText;
  TextView fieldText;
  TextView endTimeText;
  TextView infoText;
  TextView noticeButton;
  ImageView infoImage;

  /**
   * From the "isSelf" argument; the options menu can be inflated only when it is true.
   */
  boolean isSelf;
  /**
   * From the "isChecked" argument; when true, initialization moves into onCreateView whatever the
   * visibility.
   */
  private boolean isChecked;
  Ixridex app;
  WorkerThread helper;
  private GroupDetailFragmentRequestHandler requestHandler;
  GroupDetailFragmentResultHandler resultHandler;


  ScrollView scrollView;

  private RelativeLayout titleLayout;
  private Intent intent;
  /**
   * Cleared on initializing so that a later visibility change or view does not initialize the
   * fragment again.
   */
  private boolean initPending = true;

  /**
   * 公告为占位文字“暂无”时置为false
   */
  boolean allowEmptyNotice = true;

  static GroupApi getGroupApi(GroupDetailFragment fragment) {
    // The API comes from the application object held by the worker thread.
    return fragment.helper.getIxridex().getGroupApi();
  }

  /**
   * 将小组详情显示到界面上
   */
  static void showGroup(GroupDetailFragment fragment, Group info) {
    // Each line is a string-resource label plus a value, and an empty field, intro, teacher or
    // announcement shows group_nohave instead. For example, 12 members out of a maximum of 30 show
    // as "12/30".
    fragment.groupNoText.setText(fragment.getString(R.string.group_groupno) + info.getGroupNo());
    fragment.introText.setText(fragment.getString(R.string.group_instro) + info.getInstName());
    if (TextUtils.isEmpty(info.getCid0Name())) {
      fragment.fieldText.setText(fragment.getString(R.string.group_field)
          + fragment.getString(R.string.group_nohave));
    } else {
      fragment.fieldText.setText(fragment.getString(R.string.group_field) + info.getCid0Name());
    }
    fragment.peopleNumText.setText(String.valueOf(info.getMemberCount()) + "/" + info.getMaxMemberCount());
    fragment.endTimeText.setText(info.getEtime());
    if (!TextUtils.isEmpty(info.getIntro())) {
      // Two leading tabs indent the intro text.
      fragment.infoText.setText("\t\t" + info.getIntro());
    } else {
      fragment.infoText.setText(fragment.getString(R.string.group_nohave));
    }
    if (!TextUtils.isEmpty(info.getUname())) {
      fragment.teacherText.setText(fragment.getString(R.string.group_teacher) + info.getUname());
    } else {
      fragment.teacherText.setText(fragment.getString(R.string.group_teacher)
          + fragment.getString(R.string.group_nohave));
    }
    if (TextUtils.isEmpty(info.getAnnouncement())) {
      fragment.noticeButton.setText(fragment.getString(R.string.group_nohave));
    } else {
      fragment.noticeButton.setText(info.getAnnouncement());
    }
    // The avatar is loaded last, so an AuthException from the image loader is only logged and the
    // text already set stays on screen.
    try {
      ImageLoaderManager.getInstance(fragment.app).displayGroupAvatar(fragment.infoImage, info.getLogo());
    } catch (AuthException e) {
      GSLog.logException(e);
    }
  }

  /**
   * helper must exist before requestHandler, which runs on the helper's looper. The first load is
   * posted as soon as both exist.
   */
  private void initialize() {
    // Order matters: the request handler needs the helper's looper, so the helper is created
    // first.
    app = getIxridex();
    helper = new WorkerThread(app);
    resultHandler = new GroupDetailFragmentResultHandler(this);
    requestHandler = new GroupDetailFragmentRequestHandler(this, helper.getLooper());
    loadGroupInfo();
  }

  private void loadGroupInfo() {
    // group comes only from setArguments; without that argument there is no id to load.
    postMessage(MSG_LOAD, group.getId());
  }

  /**
   * Only valid after initialize(), which creates requestHandler. The loading indicator is shown
   * before the request is queued.
   */
  public final void postMessage(int msgType, Object obj) {
    showLoading();
    // obtainMessage takes a pooled message already aimed at requestHandler, so handling runs on
    // the worker looper, off the main thread.
    Message msg = requestHandler.obtainMessage();
    msg.what = msgType;
    msg.obj = obj;
    requestHandler.sendMessage(msg);
  }

  /**
   * 管理页面或成员列表页面返回成功后重新加载小组详情
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      // Request 0 is the manage screen opened from the options menu.
      if (requestCode == 0) {
        loadGroupInfo();
        // The title and logo are the host's: it fetches the saved group again and redraws them.
        ((GroupDetailActivity) getActivity()).reloadGroup();
        // Passes the change on so the host's caller also receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
      } else if (requestCode == 11) {
        loadGroupInfo();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.detail_relative_grouptitle:

        // A group without a level never opens the member list; the toast is shown and break leaves
        // the switch.
        if (currentGroup.hasNoLevel()) {
          String cannotEntryText = getString(R.string.group_cannotentry);
          ((GSActivity)getActivity()).showToast(cannotEntryText);
          break;
        }

        intent = new Intent(getActivity(), MemberListActivity.class);
        // Turned into a String because MemberListActivity reads "gid" with getStringExtra.
        intent.putExtra("gid", group.getId() + "");
        // Level one and level four groups count as school groups in the member list.
        intent.putExtra("isSchoolGroup", currentGroup.isLevelOne() || currentGroup.isLevelFour());
        startActivityForResult(intent, 11);
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu appears only for the owner: always for level one, and for level four only when the
    // current user is whitelisted. An AuthException while reading the user goes to handleException
    // and leaves the menu empty.
    if (isSelf) {
      if (group.isLevelOne()) {
        getActivity().getMenuInflater().inflate(R.menu.group_detail_tea, menu);
      } else if (group.isLevelFour()) {
        try {
          boolean isWhiteList = getIxridex().getCurrentUser().isWhiteList();
          if (isWhiteList) {
            getActivity().getMenuInflater().inflate(R.menu.group_detail_tea, menu);
          }
        } catch (AuthException e) {
          handleException(e);
        }
      }
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // isChecked为true时在此处初始化，否则在setUserVisibleHint()中初始化（已可见时也在此处）
    if ((isChecked || getUserVisibleHint()) && initPending) {
      initPending = false;
      initialize();
    } else if (!initPending) {
      // A view made again shows the group again, through the same worker.
      loadGroupInfo();
    }

    setHasOptionsMenu(true);

    View v = inflater.inflate(R.layout.groupdetail_fragment_detail, null);
    LinearLayout notice = (LinearLayout) v.findViewById(R.id.detail_linear_notice);
    scrollView = (ScrollView) v.findViewById(R.id.detail_scrollview);
    noticeButton = (TextView) v.findViewById(R.id.detail_button_updatenotice1);
    peopleNumText = (TextView) v.findViewById(R.id.detail_text_peopernum);
    groupNoText = (TextView) v.findViewById(R.id.detail_text_groupno);
    introText = (TextView) v.findViewById(R.id.detail_text_organzition);
    teacherText = (TextView) v.findViewById(R.id.detail_text_groupteacher);
    fieldText = (TextView) v.findViewById(R.id.detail_text_groupfiled);
    endTimeText = (TextView) v.findViewById(R.id.detail_text_expenceendtime);
    infoText = (TextView) v.findViewById(R.id.detail_text_groupintroduceinfo);
    infoImage = (ImageView) v.findViewById(R.id.detail_image_info);
    titleLayout = (RelativeLayout) v.findViewById(R.id.detail_relative_grouptitle);
    titleLayout.setOnClickListener(this);

    if (group != null) {
      // The notice row is hidden only when the group has no level and is neither level one nor
      // level three. Without a group argument the layout's own visibility is kept.
      if (group.isLevelOne() || group.isLevelThree() || !group.hasNoLevel()) {
        notice.setVisibility(View.VISIBLE);
      } else {
        notice.setVisibility(View.GONE);
      }
    }
    return v;
  }

  @Override
  public void onDestroy() {
    // null when the page was never shown, so never initialized
    if (helper != null) {
      // Ends the worker's looper so the background thread stops with the fragment.
      helper.quit();
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.detail_manage:
        intent = new Intent(getActivity(), CreateGroupActivity.class);
        // The whole group goes to the manage screen, and request 0 brings a reload when it returns
        // RESULT_OK.
        intent.putExtra("group", currentGroup);
        startActivityForResult(intent, 0);

        break;
      case R.id.detail_updatenotice: {

        String noticeText = noticeButton.getText().toString();
        // The placeholder is not passed to the dialog as notice text. allowEmptyNotice records
        // whether the notice was empty when the dialog opened.
        allowEmptyNotice = true;
        // Compared with the literal text, so only that exact placeholder is blanked before the
        // dialog opens.
        if (TextUtils.equals(noticeText, "暂无")) {
          noticeText = "";
          allowEmptyNotice = false;
        }
        new NoticeDialog((GSActivity)getActivity(), noticeText, new GroupDetailFragmentDialogCallback(this)).show();
        }break;
    }
    // Both handled items still fall through to the superclass, whose return value is used.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setArguments(Bundle bundle) {
    super.setArguments(bundle);
    // All three values come from this bundle alone, and a missing boolean reads as false.
    group = (Group) bundle.getSerializable("group");
    isChecked = bundle.getBoolean("isChecked");
    isSelf = bundle.getBoolean("isSelf");
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {

    super.setUserVisibleHint(isVisibleToUser);
    // Only a fragment not marked isChecked initializes here, once, on first becoming visible
    // with its view. Checked fragments, and ones visible before their view, initialize in
    // onCreateView instead.
    if (!isChecked && isVisibleToUser && initPending && getView() != null) {
      initPending = false;
      initialize();
    }
  }
}
