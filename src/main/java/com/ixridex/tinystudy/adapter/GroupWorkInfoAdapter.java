/*
 * Lists the students' submissions for one group work, each a DoneInfo fetched page by page from
 * the group work API by group, work and session id. Each row shows the student and the time and,
 * once the work is marked, the teacher's remark with praise and recording icons. Taps are handled
 * by listener objects that read this adapter's package-private fields. The recording icon starts a
 * download on a worker thread whose handlers are stored here, and a row tap opens the answer list
 * for that student.
 */
package com.ixridex.tinystudy.adapter;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.GroupWorkApi;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.DoneInfo;
import com.ixridex.tinystudy.model.Entity;
import com.ixridex.tinystudy.util.DateFormatUtils;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.XListView;

import java.util.List;

import org.json.JSONException;

public final class GroupWorkInfoAdapter extends PagedListAdapter {
    /**
     * groupId, workId and workName are read directly by StudentAnswersClickListener when it builds
     * its intent.
     */
    String groupId;
    String workId;
    private String sessionId;
    /**
     * FileDownloadClickListener replaces loader and both handlers on each download that misses the
     * cache, and DownloadHandler and DownloadResultHandler reach back through these fields.
     */
    WorkerThread loader;
    DownloadHandler downloadHandler;
    DownloadResultHandler downloadResultHandler;
    String workName;

    public GroupWorkInfoAdapter(GSActivity activity, XListView xListView,
            String groupid, String workid, String session_id) {
        super(activity, xListView);
        groupId = groupid;
        workId = workid;
        this.sessionId = session_id;
    }

    private GroupWorkApi getDataService() {
        return taskRunner.getIxridex().getGroupWorkApi();
    }

    public final DoneInfo getWorkItem(int index) {
        // Narrows by cast, so the base list must hold only DoneInfo items.
        return (DoneInfo) super.getItemAt(index);
    }

    @Override
    public final Entity getItemAt(int position) {
        return getWorkItem(position);
    }

    @Override
    public final List fetchFirstPage() throws NetworkErrorException,
            InvalidDataException, JSONException {
        return getDataService().getWorkDoneList(groupId,
                workId, sessionId);
    }

    @Override
    public final List loadItems(Entity start)
            throws NetworkErrorException, InvalidDataException, JSONException {
        // Unlike the first-page call, this passes start on as a DoneInfo cursor for the entries
        // before it.
        return getDataService()
                .getWorkDoneListBefore(groupId,
                        workId, sessionId, (DoneInfo) start);
    }

    /**
     * Returns the backing list itself, not a copy. StudentAnswersClickListener casts it to ArrayList,
     * so the base list must be one.
     */
    public final List getDoneList() {
        return items;
    }

    @Override
    public final Object getItem(int index) {
        return getWorkItem(index);
    }

    public final void setWorkName(String workname) {
        workName = workname;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        RowHolder rowHolder;
        try {
            if (convertView == null) {
                // A holder is built only for a newly inflated row; recycled rows reuse the holder
                // stored in their tag.
                rowHolder = new RowHolder(this);
                view = LayoutInflater.from(activity).inflate(
                        R.layout.groupwork_adapter_workinfo_item, null);

                rowHolder.avatar = (ImageView) view
                        .findViewById(R.id.gwork_info_icon);
                rowHolder.title = (TextView) view
                        .findViewById(R.id.gwork_info_name);
                rowHolder.timeText = (TextView) view
                        .findViewById(R.id.gwork_info_time);
                rowHolder.container = (LinearLayout) view
                        .findViewById(R.id.gwork_info_tealayout);
                rowHolder.teacherAvatar = (ImageView) view
                        .findViewById(R.id.gwork_info_teaicon);
                rowHolder.teacherName = (TextView) view
                        .findViewById(R.id.gwork_info_teaname);
                rowHolder.contentText = (TextView) view
                        .findViewById(R.id.gwork_info_content);
                rowHolder.praiseIcon = (ImageView) view
                        .findViewById(R.id.gwork_info_ispraise);
                rowHolder.recordIcon = (ImageView) view
                        .findViewById(R.id.gwork_info_isrecord);
                view.setTag(rowHolder);
            } else {
                view = convertView;
                rowHolder = (RowHolder) view.getTag();
            }

            DoneInfo doneInfo = getWorkItem(position);
            String url = doneInfo.getAvatarSmall();

            ImageLoaderManager.getInstance(activity).displayPersonAvatar(
                    rowHolder.avatar, url);

            rowHolder.timeText.setText(DateFormatUtils
                    .formatRelativeTime(doneInfo.getRemarkTime()));
            rowHolder.title.setText(doneInfo.getUname());

            // The remark block shows only for marked work. Each branch sets visibility both ways
            // because a recycled row may still show the previous item's state.
            if (doneInfo.isWorkDone()) {
                rowHolder.container.setVisibility(View.VISIBLE);
                ImageLoaderManager
                        .getInstance(activity)
                        .displayPersonAvatar(rowHolder.teacherAvatar,
                                doneInfo.getRemarkAvatar());

                rowHolder.teacherName.setText(doneInfo.getRemarkUname());
                String content = doneInfo.getContent();
                // An empty remark shows only the read label "已阅"; a remark "Good" becomes "已阅 /
                // Good".
                if (TextUtils.isEmpty(content)) {
                    content = "已阅";
                } else {
                    content = "已阅 / " + content;
                }
                rowHolder.contentText.setText(content);

                if (doneInfo.isPraised()) {
                    rowHolder.praiseIcon.setVisibility(View.VISIBLE);
                } else {
                    rowHolder.praiseIcon.setVisibility(View.GONE);
                }
                if (doneInfo.hasAttachContent()) {
                    rowHolder.recordIcon.setVisibility(View.VISIBLE);
                    // A new listener on every bind ties the icon to this row's DoneInfo rather
                    // than to the item the recycled row held before.
                    rowHolder.recordIcon
                            .setOnClickListener(new FileDownloadClickListener(
                                    this, doneInfo));
                } else {
                    rowHolder.recordIcon.setVisibility(View.GONE);
                }
            } else {
                rowHolder.container.setVisibility(View.GONE);
            }

            // The listener captures position, so the answer screen opens at this row's index in
            // the backing list.
            view.setOnClickListener(new StudentAnswersClickListener(this, position));
        } catch (Exception e) {
            GSLog.logException(e);
        }

        return view;
    }

}
