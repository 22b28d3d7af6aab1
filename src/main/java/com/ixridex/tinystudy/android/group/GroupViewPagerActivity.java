/*
 * Hosts five group pages in a ViewPager and keeps them in step with a RadioGroup of tabs, where
 * each tab's child index matches the page index. onCreate reads the current user and the group,
 * taking the group from the intent extra or, if that is absent, from the saved-state bundle. It
 * then builds the fragments in a fixed order and hands them to the adapter. A tab check moves the
 * pager and sets the title from the tab text, and a page swipe checks the matching tab; each
 * handler acts only when the other side differs, so the two listeners stop after one round. The
 * group is saved and restored under the key "group".
 */
package com.ixridex.tinystudy.android.group;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.ViewPagerFragmentAdapter;
import com.ixridex.tinystudy.android.group.groupask.GroupAskListFragment;
import com.ixridex.tinystudy.android.group.groupwork.GWorkListFragment;
import com.ixridex.tinystudy.android.group.groupwork.SystemLessonFragment;
import com.ixridex.tinystudy.android.pub.CategoryListFragment;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupViewPagerActivity extends
        GSActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Group being shown, passed to the ask, answer, work list and public pages and replaced when
     * state is restored.
     */
    public Group group;
    private UserInfo user;
    private ViewPager viewPager;
    /**
     * Pages in display order; index i must match the i-th RadioGroup child, because both listeners
     * translate positions through child indexes.
     */
    private List fragments;
    private RadioGroup tabGroup;

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        RadioButton rb = (RadioButton) radioGroup.findViewById(checkedId);
        setTitle(rb.getText().toString());//设置标题栏
        int position = radioGroup.indexOfChild(rb);//获得选中的子view索引，与viewpager的fragment的位置一致

        //设置选中的那个page
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        if(position==fragments.size()){
            setTitle(group.getName());//设置标题栏
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_viewpager);
        try {
            user = ((Ixridex) getApplication()).getCurrentUser();
            group = (Group) getIntent().getSerializableExtra("group");
            if (this.group == null) {
                // Falls back to the group written by onSaveInstanceState under the same key.
                group = (Group) savedInstanceState.getSerializable("group");
            }

            this.viewPager = (ViewPager) findViewById(R.id.group_viewpager);
            this.tabGroup = (RadioGroup) findViewById(R.id.group_radiogroup);
            ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(
                    getSupportFragmentManager());
            fragments = new ArrayList();
            GroupAskListFragment askFragment = GroupAskListFragment
                    .newInstance(true, false,
                            group);//创建问答
            CategoryListFragment pubFragment = new CategoryListFragment();
            //创建公共
            Bundle args = new Bundle();
            // The id goes in as a string, e.g. id 42 becomes "42".
            args.putString("gid", group.getId() + "");
            args.putInt("type", 4);


            args.putBoolean("isFirstChecked", false);
            // Admins get action 0 and other users action 1 in the public page's arguments.
            if (this.user.isAdmin()) {
                args.putInt("action", 0);
            } else {
                args.putInt("action", 1);
            }

            pubFragment.setArguments(args);
            // The same askFragment instance is both page 1 and the public page's linked ask
            // fragment.
            pubFragment.setAskFragment(askFragment);

            SystemLessonFragment classFragment;//系统课程
            // Mobile-enabled groups get a lesson page with no domains; others get one built from
            // the group's two category ids and names.
            if (group.isMobileEnabled()) {
                classFragment = SystemLessonFragment
                        .newInstance(true, null, null);
            } else {
                classFragment = SystemLessonFragment
                        .newInstance(
                                false,
                                new DomainInfo(group
                                        .getCid0(), group.getCid0Name()),
                                new DomainInfo(group
                                        .getCid1(), group.getCid1Name()));
            }


            GWorkListFragment classWorkFragment = GWorkListFragment
                    .newInstance(group);
            GroupAskListFragment answerFragment = GroupAskListFragment
                    .newInstance(false, true, group);
            // The add order fixes page indexes: 0 answerFragment, 1 askFragment, 2
            // classWorkFragment, 3 pubFragment, 4 classFragment; the tab children must follow the
            // same order.
            fragments.add(answerFragment);
            fragments.add(askFragment);

            fragments.add(classWorkFragment);

            fragments.add(pubFragment);

            fragments.add(classFragment);


            adapter.setFragments(fragments);
            // An offscreen limit equal to the page count keeps every page alive once created
            // instead of letting the pager drop it when swiped away.
            this.viewPager.setOffscreenPageLimit(fragments.size());
            this.viewPager.setAdapter(adapter);
            // Listeners are attached only after the adapter is set, so no callback reaches an
            // empty pager.
            tabGroup.setOnCheckedChangeListener(this);
            viewPager.setOnPageChangeListener(this);

        } catch (Exception e) {
            // Any failure during setup goes to the shared handler, and the listeners set after the
            // failing step are not attached.
            handleException(e);
        }
    }

    /**
     * This method will be invoked when the current page is scrolled
     *
     * @param position           Index number of the current page
     * @param positionOffset     Percentage of the page offset as a value
     *                           between 0 and 1.
     * @param positionOffsetPixels Value in pixels indicating the offset from
     *                           position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation
     * is not necessarily complete.
     */
    @Override
    public void onPageSelected(int position) {
        // Maps the page index back to the tab at the same child index; checking it triggers
        // onCheckedChanged, which finds the pager already on this position and does not move it
        // again.
        RadioButton radioButton = (RadioButton) tabGroup.getChildAt(position);
        if (!radioButton.isChecked()) {
            tabGroup.check(radioButton.getId());
        }
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the
     * user begins dragging, when the pager is automatically settling to the
     * current page, or when it is fully stopped/idle.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle saved) {
        super.onRestoreInstanceState(saved);
        // Restores the group after onCreate, overwriting the value read from the intent.
        this.group = (Group) saved.getSerializable("group");
    }

    /**
     * Called to retrieve per-instance state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before the superclass call so the group is available to onCreate or
        // onRestoreInstanceState when the activity is recreated.
        outState.putSerializable("group",
                group);
        super.onSaveInstanceState(outState);
    }
}
