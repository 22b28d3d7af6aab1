/*
 * Opens the answer list screen when a submission row is tapped and waits for a result under
 * request code 20. It passes the work's ids and name, the tapped student's id and marked state,
 * the row position, and the full submission list.
 */
package com.ixridex.tinystudy.adapter;

import android.content.Intent;
import android.view.View;

import com.ixridex.tinystudy.android.group.groupwork.GWorkAnswerListActivity;

import java.util.ArrayList;

final class StudentAnswersClickListener implements View.OnClickListener {
    final GroupWorkInfoAdapter adapter;
    private final int position;

    StudentAnswersClickListener(GroupWorkInfoAdapter groupWorkInfoAdapter,
                                   int position) {
        adapter = groupWorkInfoAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity,
                GWorkAnswerListActivity.class);
        intent.putExtra("gid", adapter.groupId);
        intent.putExtra("workId", adapter.workId);
        intent.putExtra("workName", adapter.workName);
        // stuId and isCorrect are read from the item at the captured position when the tap
        // happens, not when the listener was created.
        intent.putExtra("stuId",
                adapter.getWorkItem(position).getUid());
        intent.putExtra("position", position);
        intent.putExtra("isCorrect",
                adapter.getWorkItem(position).isWorkDone());
        intent.putExtra("doneInfos",
                (ArrayList) adapter.getDoneList());
        adapter.activity.startActivityForResult(intent, 20);
    }
}
