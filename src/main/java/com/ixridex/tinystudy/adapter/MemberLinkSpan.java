/*
 * Opens one group's member list when the management link in a chat message is tapped, but only for
 * an admin user.
 */
package com.ixridex.tinystudy.adapter;

import android.text.style.ClickableSpan;
import android.view.View;

import com.ixridex.tinystudy.android.group.basicinfo.MemberListActivity;
import com.ixridex.tinystudy.model.UserInfo;

final class MemberLinkSpan extends ClickableSpan {
  final ChatMessageAdapter adapter;
  private String groupId;

  public MemberLinkSpan(ChatMessageAdapter adapter, String groupId) {
    this.adapter = adapter;
    this.groupId = groupId;
  }

  @Override
  public final void onClick(View widget) {
    try {
      // 检查是否有成员管理权限
      UserInfo currentUser = adapter.currentUser;
      // A null currentUser makes this call throw, and that exception goes to handleException like
      // any other failure.
      if (currentUser.isAdmin()) {
        MemberListActivity.start(adapter.activity, groupId);
      } else {
        adapter.activity.showToast("无权限进行该操作！");
      }
    } catch (Exception e) {
      adapter.activity.handleException(e);
    }
  }
}
