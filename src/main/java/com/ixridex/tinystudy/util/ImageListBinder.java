/*
 * Fills a recycled reply row from a GroupReply: link, topic and mention highlighting with face
 * spans on the content, creation time, author role, gender, name and avatar, then a four-per-row
 * grid of attachment images. Tapping an image goes through ImageGridClickListener, which reads
 * this binder's activity field.
 */
package com.ixridex.tinystudy.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.GroupReply;
import com.ixridex.tinystudy.model.UserInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds list rows that carry text content and an optional grid of image attachments.
 */
public final class ImageListBinder {

    /**
     * Package-private so ImageGridClickListener can start the viewer from it.
     */
    GSActivity activity;

    public ImageListBinder(GSActivity gsActivity) {
        activity = gsActivity;
    }

    /**
     * Returns null when the reply has no attachments. Otherwise rows hold up to four 100x100
     * cells: 5 images give one row of four and one row of one.
     */
    private LinearLayout buildImageGrid(GroupReply reply) {
        List attachmentList = reply.getAttachments();
        if (attachmentList != null && attachmentList.size() > 0) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TableLayout tableLayout = new TableLayout(activity);
            tableLayout.setLayoutParams(linearParams);
            tableLayout.setStretchAllColumns(false);

            TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 100);
            TableRow.LayoutParams cellParams = new TableRow.LayoutParams(100, 100);
            cellParams.setMargins(8, 0, 0, 8);

            for (int row = 0; row < attachmentList.size(); row += 4) {
                TableRow tableRow = new TableRow(activity);
                for (int col = row; col < row + 4 && col < attachmentList.size(); ++col) {
                    ImageView imageView = new ImageView(activity);
                    // The URL tag is what ImageGridClickListener passes as the "url" extra. Items
                    // must be Strings, since they are cast below.
                    imageView.setTag(attachmentList.get(col));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    try {
                        ImageLoaderManager.getInstance(activity).displayAskImage(imageView, (String) attachmentList.get(col));
                    } catch (AuthException e) {
                        imageView.setImageResource(R.drawable.title_download_fail);
                    }
                    imageView.setOnClickListener(new ImageGridClickListener(this));
                    tableRow.addView(imageView, cellParams);
                }
                tableLayout.addView(tableRow, tableParams);
            }

            return tableLayout;
        }
        return null;
    }

    /**
     * The view's tag must already hold an ItemViewHolder. Every field is rebound on each call
     * because rows are recycled.
     */
    public final void bindView(GroupReply data, View view) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag();

        String content;
        try {
            // Highlights URLs, #topic# spans and @mentions in dark blue after tags are stripped.
            // Face spans are applied afterwards to the same SpannableString.
            Pattern pattern = Pattern.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)");
            content = ChatTextUtils.stripTags(data.getContent());
            Matcher matcher = pattern.matcher(content);
            SpannableString spannableString = new SpannableString(content);
            while (matcher.find()) {
                spannableString.setSpan(new ForegroundColorSpan(Color.argb(255, 54, 92, 124)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ChatTextUtils.addFaceSpans(activity, spannableString);
            holder.contentView.setText(spannableString);
        } catch (Exception e) {
            // Any exception in highlighting falls back to the raw content, trimmed, with tags
            // still present.
            content = data.getContent().trim();
            holder.contentView.setText(content);
        }

        holder.timeView.setText(DateFormatUtils.formatDate(data.getCreateTime()));
        UserInfo feedUser = data.getUser();
        // An AuthException skips the remaining author fields, so an avatar failure leaves icons
        // and name already set.
        try {
            holder.roleIcon.setImageResource(feedUser.isAdmin() ? R.drawable.gs_tea : R.drawable.gs_stu);
            holder.genderIcon.setImageResource(feedUser.isFemale() ? R.drawable.gs_image_female : R.drawable.gs_male);
            holder.nameView.setText(feedUser.getUsername());
            ImageLoaderManager.getInstance(activity).displayPersonAvatar(holder.avatarView, feedUser.getAvatar());
        } catch (AuthException ignored) {
        }

        // Cleared every time. The container is never hidden, so a reply without images just leaves
        // it empty.
        holder.imageContainer.removeAllViews();
        LinearLayout imageContainer = buildImageGrid(data);
        if (imageContainer != null) {
            holder.imageContainer.addView(imageContainer);
        }
    }
}
