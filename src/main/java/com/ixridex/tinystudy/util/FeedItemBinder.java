/*
 * Fills a recycled feed row from a GroupAsk: colored text content, publish time, source platform
 * label, author details, counts and an attachment image grid. If the ask has a parent, the parent
 * is rendered into a second container as "@user: text" with its own images. Tapping an image opens
 * the viewer through ImageClickListener, and tapping the user area opens the profile through
 * UserClickListener. Both listeners read the activity field of this binder.
 */
package com.ixridex.tinystudy.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.model.GroupAsk;
import com.ixridex.tinystudy.model.UserInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds feed items (and their optional group-ask parents) carrying text and image attachments.
 */
public final class FeedItemBinder {

    /**
     * Package-private because the click listeners start activities through it.
     */
    GSActivity activity;

    public FeedItemBinder(GSActivity gsActivity) {
        activity = gsActivity;
    }

    /**
     * Lays out attachment URLs four per row in fixed 100x100 cells. For example, 6 attachments
     * give a first row with items 0–3 and a second row with items 4–5. Returns null when the list
     * is null or empty, and callers use that to hide or skip the grid.
     */
    private LinearLayout buildImageGrid(GroupAsk group) {
        List attachmentList = group.getAttachments();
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
                    // The tag holds the attachment URL that ImageClickListener sends to the
                    // viewer.
                    imageView.setTag(attachmentList.get(col));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    try {
                        // Each attachment is cast to String, so the list must hold URLs. An
                        // AuthException swaps in the download-failure drawable instead of dropping
                        // the cell.
                        ImageLoaderManager.getInstance(activity).displayAskImage(imageView, (String) attachmentList.get(col));
                    } catch (AuthException e) {
                        imageView.setImageResource(R.drawable.title_download_fail);
                    }
                    imageView.setOnClickListener(new ImageClickListener(this));
                    tableRow.addView(imageView, cellParams);
                }
                tableLayout.addView(tableRow, tableParams);
            }

            return tableLayout;
        }
        return null;
    }

    private void renderContent(GroupAsk group, LinearLayout container) {
        container.removeAllViews();

        TextView contentView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        contentView.setPadding(0, 0, 0, 10);

        // Tags are stripped before highlighting, and trimming happens after the prefix is added,
        // so only outer whitespace of the joined string is removed.
        String text = '@' + group.getUser().getUsername() + ": " + ChatTextUtils.stripTags(group.getFeedContent());
        text = text.trim();
        try {
            // The three alternatives are http/https URLs, #topic# spans (non-greedy, so "#a# #b#"
            // gives two matches), and @mentions of CJK, word or hyphen characters. Each match gets
            // the same dark-blue span, and face spans are added afterwards.
            Pattern pattern = Pattern.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)");
            Matcher matcher = pattern.matcher(text);
            SpannableString spannableString = new SpannableString(text);
            while (matcher.find()) {
                spannableString.setSpan(new ForegroundColorSpan(Color.argb(255, 54, 92, 124)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ChatTextUtils.addFaceSpans(activity, spannableString);
            contentView.setText(spannableString);
        } catch (Exception e) {
            contentView.setText(group.getFeedContent());
        }
        contentView.setTextColor(activity.getResources().getColor(R.color.gs_default_text_color));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        container.addView(contentView, layoutParams);

        if (buildImageGrid(group) != null) {
            container.addView(buildImageGrid(group));
        }
    }

    /**
     * Binds one feed row. The view's tag must already hold an AskViewHolder. The containers are
     * cleared and their visibility is toggled on every call so a recycled row keeps nothing from
     * its previous item.
     */
    public final void bindView(GroupAsk data, View view) {
        AskViewHolder holder = (AskViewHolder) view.getTag();

        View userDataView = view.findViewById(R.id.user_data);
        // The user_data view is optional in the layout. The click handler is attached only when it
        // exists.
        if (userDataView != null) {
            userDataView.setOnClickListener(new UserClickListener(this, data));
        }

        String content;
        try {
            Pattern pattern = Pattern.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)");
            content = ChatTextUtils.stripTags(data.getFeedContent());
            Matcher matcher = pattern.matcher(content);
            SpannableString spannableString = new SpannableString(content);
            while (matcher.find()) {
                spannableString.setSpan(new ForegroundColorSpan(Color.argb(255, 54, 92, 124)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ChatTextUtils.addFaceSpans(activity, spannableString);
            holder.contentView.setText(spannableString);
        } catch (Exception e) {
            // The fallback shows the raw content trimmed but with tags still present.
            content = data.getFeedContent().trim();
            holder.contentView.setText(content);
        }

        holder.timeView.setText(DateFormatUtils.formatDate(data.getPublishTime()));

        String from;
        // Maps the platform enum by ordinal: 0 web, 1 mobile web, 2 Android, 3 iPhone, 4 iPad, 5
        // Windows Phone. Any other ordinal is labeled as web, so reordering the enum changes the
        // labels.
        switch (data.getPlatform().ordinal()) {
            case 0:
                from = "来自网站";
                break;
            case 1:
                from = "来自手机网页版";
                break;
            case 2:
                from = "来自Android客户端";
                break;
            case 3:
                from = "来自iPhone客户端";
                break;
            case 4:
                from = "来自iPad客户端";
                break;
            case 5:
                from = "来自Windows.Phone客户端";
                break;
            default:
                from = "来自网站";
                break;
        }

        holder.sourceView.setText(from);
        UserInfo feedUser = data.getUser();

        // An AuthException skips the remaining steps in this block. For example, a failure inside
        // displayPersonAvatar leaves the icons and name already set but no avatar.
        try {
            holder.roleIcon.setImageResource(feedUser.isAdmin() ? R.drawable.gs_tea : R.drawable.gs_stu);
            holder.genderIcon.setImageResource(feedUser.isFemale() ? R.drawable.gs_image_female : R.drawable.gs_male);
            holder.nameView.setText(feedUser.getUsername());
            ImageLoaderManager.getInstance(activity).displayPersonAvatar(holder.avatarView, feedUser.getAvatar());
        } catch (AuthException ignored) {
        }

        holder.replyCountView.setText(activity.getString(R.string.reply) + ":" + data.getReplyCount());
        // The repost count shown is whatever getExtra returns.
        holder.repostCountView.setText(activity.getString(R.string.repost) + ":" + data.getExtra());

        // Cleared before rebinding. When there are no attachments, the container is hidden instead
        // of left empty.
        holder.attachContainer.removeAllViews();
        LinearLayout imageContainer = buildImageGrid(data);
        if (imageContainer != null) {
            holder.attachContainer.setVisibility(View.VISIBLE);
            holder.attachContainer.addView(imageContainer);
        } else {
            holder.attachContainer.setVisibility(View.GONE);
        }

        // Only asks with a parent show the parent container, rendered through renderContent.
        if (data.getParent() != null) {
            holder.parentContainer.setVisibility(View.VISIBLE);
            renderContent(data.getParent(), holder.parentContainer);
        } else {
            holder.parentContainer.setVisibility(View.GONE);
        }
    }
}
