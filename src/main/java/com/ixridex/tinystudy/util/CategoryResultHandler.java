/*
 * Applies worker results on the thread that created it, using the selection, position and title
 * that CategoryManager recorded when it sent the request. On success, the handler updates in_items
 * and in_allItems and refreshes the adapter. A create is followed by a fresh fetch of the parent's
 * children instead of a local insert. On failure, it refreshes the adapter and passes the
 * exception to the activity.
 */
package com.ixridex.tinystudy.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixridex.tinystudy.model.BaseItem;

import java.util.ArrayList;

final class CategoryResultHandler extends Handler
{

    final CategoryManager owner;

    public CategoryResultHandler(CategoryManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Every reply, success or failure, ends the loading state that sendRequest started.
        owner.activity.hideLoading();
        if(message.what == 1)
        {
            switch(message.arg1)
            {
            case 0:
            case 5:
            {
                // "0" is sent as the parent id when nothing was selected.
                String parentId = "0";
                if(owner.selected != null)
                    parentId = Long.toString(owner.selected.getId());
                if(owner.type == 4)
                {
                    // The reply to code 9, or 4 below, comes back here and merges the fetched
                    // children.
                    owner.sendRequest(parentId, null, 9);
                    break;
                }
                owner.sendRequest(parentId, null, 4);
                break;
            }

            case 1:
            case 6:
                owner.selected.setTitle(owner.title);
                owner.selected.setRemark(owner.info);
                // The entry in in_allItems with the same id is replaced by the edited object.
                for(int l = 0; l < owner.in_allItems.size(); l++)
                {
                    BaseItem item = (BaseItem)owner.in_allItems.get(l);
                    String itemId = Long.toString(item.getId());
                    String selectedId = Long.toString(owner.selected.getId());
                    if(TextUtils.equals(itemId, selectedId))
                    {
                        owner.in_allItems.set(l, owner.selected);
                        break;
                    }
                }

                owner.adapter.notifyDataSetChanged();
                owner.activity.showToast("\u4FEE\u6539\u6210\u529F");
                break;

            case 2:
            case 7:
                // The item is removed before its descendants; then its parent loses the expanded
                // and has-children states if no loaded item still points to it.
                owner.in_items.remove(owner.selected);
                owner.in_allItems.remove(owner.selected);
                owner.removeChildren(owner.selected, owner.in_items);
                owner.removeChildren(owner.selected, owner.in_allItems);
                owner.refreshParent(owner.selected, owner.in_items);
                owner.refreshParent(owner.selected, owner.in_allItems);
                owner.adapter.notifyDataSetChanged();
                owner.activity.showToast("\u5220\u9664\u6210\u529F");
                break;

            case 3:
            case 8:
            {
                ArrayList list = (ArrayList)message.obj;
                // Fetched children go right after the expanded row, or to the top when position is
                // -1; in in_allItems they are added at the end.
                owner.in_items.addAll(1 + owner.position, list);
                owner.in_allItems.addAll(list);
                owner.adapter.notifyDataSetChanged();
                break;
            }

            case 4:
            case 9:
            {
                ArrayList list = (ArrayList)message.obj;
                // Items new to in_allItems are inserted into both lists, and the ith result goes
                // to row position+1+i. Known items are added back to the visible rows only if
                // missing there; contains depends on BaseItem's equals.
                for(int i = 0; i < list.size(); i++)
                {
                    BaseItem item = (BaseItem)list.get(i);
                    if(!owner.in_allItems.contains(item))
                    {
                        owner.in_items.add(1 + owner.position + i, item);
                        owner.in_allItems.add(i, item);
                        continue;
                    }
                    if(!owner.in_items.contains(item))
                    {
                        owner.in_items.add(1 + owner.position + i, item);
                    }
                }

                // Marks the parent expanded and as having children so the tree shows the new rows
                // under it.
                if(owner.selected != null)
                {
                    owner.selected.setExpanded(true);
                    owner.selected.setHasChildren(true);
                }
                owner.adapter.notifyDataSetChanged();
                owner.activity.showToast("\u589E\u52A0\u6210\u529F");
                break;
            }

            default:
                break;
            }
        }
        else
        {
            owner.adapter.notifyDataSetChanged();
            owner.activity.handleException((Exception) message.obj);
        }
    }
}
