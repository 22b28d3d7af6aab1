/*
 * Binds a list of DoneAnswer rows: each row shows its number, a thumbnail of the adopted answer
 * and a grid of its attachments. Taps on either the thumbnail or the grid go to openAnswer. The
 * thumbnail listener finds its row through the position stored in the image view's tag, while each
 * grid listener carries its row position itself. openAnswer starts either the teacher correction
 * screen, for a result, or the image viewer. The choice depends on the teacher flag set at
 * construction and the readOnly flag, which setReadOnly can change later.
 */
package com.ixridex.tinystudy.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.GSImageViewActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.android.group.groupwork.GWorkTeaCorrectAvtivity;
import com.ixridex.tinystudy.model.AttachAnswer;
import com.ixridex.tinystudy.model.DoneAnswer;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public final class AnswerListAdapter extends BaseAdapter {

    /**
     * Sent as the stuId extra to the correction screen; it stays null until setStudentId is
     * called.
     */
    String studentId;
    GSActivity activity;
    /**
     * Raw list whose elements are cast to DoneAnswer when read. It is also cast to ArrayList for
     * the intent extra, so it must be an ArrayList when the correction screen opens.
     */
    List answers;
    boolean readOnly;
    String groupId;
    String workId;
    String workName;
    /**
     * Set from the current user's admin flag; together with readOnly it decides which screen
     * openAnswer starts.
     */
    boolean teacher;

    public AnswerListAdapter(GSActivity activity, List answers, boolean readOnly, String groupId,
            String workId, String workName) {
        this.activity = activity;
        this.answers = answers;
        this.readOnly = readOnly;
        this.groupId = groupId;
        this.workId = workId;
        this.workName = workName;
        // If reading the current user throws, the exception goes to the activity and teacher keeps
        // its default false, so every tap falls back to the image viewer.
        try {
            teacher = activity.getIxridex().getCurrentUser().isAdmin();
        } catch (Exception e) {
            activity.handleException(e);
        }
    }

    public void setAnswers(List answers) {
        this.answers = answers;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public int getCount() {
        return answers == null ? 0 : answers.size();
    }

    public Object getItem(int position) {
        return getAnswerItem(position);
    }

    private DoneAnswer getAnswerItem(int position) {
        return answers == null ? null : (DoneAnswer) answers.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Opens an answer: teachers who may correct open the correction screen for
     * student answers, everyone else gets the image viewer.
     */
    void openAnswer(AttachAnswer answer, int titlePos, int answerPos) {
        Intent intent = new Intent();
        if (teacher && !readOnly) {
            int type = answer.getType();
            // 5: material, 6: standard answer
            if (type == 5 || type == 6) {
                intent.setClass(activity, GSImageViewActivity.class);
                intent.putExtra("url", answer.getUrl());
                activity.startActivity(intent);
            } else {
                // Any other type, for a teacher who may edit, passes the whole answer list and
                // both indices. Request code 10 marks the result when it returns to the activity's
                // onActivityResult.
                intent.setClass(activity, GWorkTeaCorrectAvtivity.class);
                intent.putExtra("doneAnswers", (ArrayList) answers);
                intent.putExtra("titlePos", titlePos);
                intent.putExtra("answerPos", answerPos);
                intent.putExtra("workId", workId);
                intent.putExtra("workName", workName);
                intent.putExtra("stuId", studentId);
                intent.putExtra("gid", groupId);
                intent.putExtra("answer", answer);
                activity.startActivityForResult(intent, 10);
            }
        } else {
            intent.setClass(activity, GSImageViewActivity.class);
            // The viewer receives the image URLs of the answer at titlePos and starts at
            // answerPos.
            List imageUrls = ((DoneAnswer) answers.get(titlePos)).getImageUrls();
            // Example: a tap on grid cell 1 of row 3 arrives with titlePos 3 and answerPos 2, so
            // the viewer gets row 3's URL list and opens at index 2. A tap on the row thumbnail
            // uses answerPos 0.
            intent.putExtra("urls", (ArrayList) imageUrls);
            intent.putExtra("item", answerPos);
            activity.startActivity(intent);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        AnswerListHolder holder;
        try {

            // Only a fresh view is inflated and gets a holder stored in its tag; recycled views
            // reuse the holder found there.
            if (convertView == null) {
                holder = new AnswerListHolder(this);
                view = LayoutInflater.from(activity).inflate(R.layout.groupwork_adapter_answerlist_item, null);
                holder.numberText = (TextView) view.findViewById(R.id.gwork_answerlist_num);
                holder.imageView = (ImageView) view.findViewById(R.id.gwork_answerlist_imageview);
                holder.gridView = (ScrollGridView) view.findViewById(R.id.gwork_answerlist_gridview);
                view.setTag(holder);
            } else {
                holder = (AnswerListHolder) view.getTag();
            }

            // Row numbers are shown 1-based.
            holder.numberText.setText((position + 1) + "");
            AttachAnswer adopted = getAnswerItem(position).getAdopted();
            ImageLoaderManager.getInstance(activity).displayThumbImage(holder.imageView, adopted.getUrl());
            // The tag carries the row position to AnswerImageClickListener. It is reset on every
            // bind because a recycled view may now show a different row.
            holder.imageView.setTag(position);
            holder.imageView.setOnClickListener(new AnswerImageClickListener(this));
            List attachments = getAnswerItem(position).getAttachments();
            // A new attachment adapter and grid listener are built on every bind, so a recycled
            // grid shows and opens this row's attachments.
            AttachImageAdapter attachImageAdapter = new AttachImageAdapter(activity, attachments);
            holder.gridView.setAdapter(attachImageAdapter);
            holder.gridView.setOnItemClickListener(new AnswerItemClickListener(this, attachments, position));
            return view;
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return view;
    }

}
