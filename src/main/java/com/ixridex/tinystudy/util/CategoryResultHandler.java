package com.ixridex.tinystudy.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixridex.tinystudy.model.BaseItem;

import java.util.ArrayList;

/**
 * Applies results on the thread that created it. what 1 means success, with arg1 set to the
 * request code.
 */
final class CategoryResultHandler extends Handler
{

    final CategoryManager owner;

    public CategoryResultHandler(CategoryManager categorymanager)
    {
        super();
        owner = categorymanager;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        owner.activity.hideLoading();
        if(message.what == 1)
        {
            switch(message.arg1)
            {
            case 0:
            case 5:
            {
                // After a create, the children of the selected item are fetched again with code 4
                // or 9. With no selection, the children of root "0" are fetched.
                String s2 = "0";
                if(owner.selected != null)
                    s2 = Long.toString(owner.selected.getId());
                if(owner.type == 4)
                {
                    owner.sendRequest(s2, null, 9);
                    break;
                }
                owner.sendRequest(s2, null, 4);
                break;
            }

            case 1:
            case 6:
                // The edit is applied locally from owner.title and owner.info, and the matching
                // item in in_allItems is replaced by id.
                owner.selected.setTitle(owner.title);
                owner.selected.setRemark(owner.info);
                for(int l = 0; l < owner.in_allItems.size(); l++)
                {
                    BaseItem baseitem1 = (BaseItem)owner.in_allItems.get(l);
                    String s = Long.toString(baseitem1.getId());
                    String s1 = Long.toString(owner.selected.getId());
                    if(TextUtils.equals(s, s1))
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
                // Removes the item and its descendants from both lists. The parent is then
                // collapsed if it has no children left.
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
                // Fetched children go right after position in the visible list and at the end of
                // in_allItems.
                ArrayList list = (ArrayList)message.obj;
                owner.in_items.addAll(1 + owner.position, list);
                owner.in_allItems.addAll(list);
                owner.adapter.notifyDataSetChanged();
                break;
            }

            case 4:
            case 9:
            {
                // New items go to index position+1+i in in_items and to index i in in_allItems.
                // Items already loaded are shown again only if hidden. contains relies on
                // BaseItem.equals.
                ArrayList list1 = (ArrayList)message.obj;
                for(int i1 = 0; i1 < list1.size(); i1++)
                {
                    BaseItem baseitem2 = (BaseItem)list1.get(i1);
                    if(!owner.in_allItems.contains(baseitem2))
                    {
                        int j1 = 1 + owner.position;
                        int k1 = j1 + i1;
                        owner.in_items.add(k1, baseitem2);
                        owner.in_allItems.add(i1, baseitem2);
                        continue;
                    }
                    if(!owner.in_items.contains(baseitem2))
                    {
                        int i2 = 1 + owner.position;
                        int j2 = i2 + i1;
                        owner.in_items.add(j2, baseitem2);
                    }
                }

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
            // On failure obj is the exception from CategoryRequestHandler. The list is still
            // refreshed first.
            owner.adapter.notifyDataSetChanged();
            owner.activity.handleException((Exception) message.obj);
        }
    }
}
