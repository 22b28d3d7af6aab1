/*
 * Shows a tree of system lessons for a subject and sub-subject and opens the lesson list for a
 * chosen node. In move mode the user picks both through spinners: domains load first (request 0),
 * then sub-subjects per subject (1) and lessons per sub-subject (2). Otherwise both come from the
 * arguments and lessons load with request 2. requestData posts to a LessonDataHandler on a static
 * WorkerThread and replies reach the static SystemLessonHandler; these fields are shared by all
 * instances and replaced by each onActivityCreated. toggleLesson expands rows from children
 * already fetched or asks for them with request 3.
 */
package com.ixridex.tinystudy.android.group.groupwork;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.GSFragment;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.adapter.CollectTreeAdapter;
import com.ixridex.tinystudy.android.pub.LessonListActivity;
import com.ixridex.tinystudy.model.BaseItem;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.util.WorkerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择系统课程界面
 * */
public class SystemLessonFragment extends GSFragment implements
		AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener {

	/** 领域下拉列表 */
	private Spinner subjectSpinner; 
	/** 次级领域下拉列表  */
	private Spinner litSubjectSpinner;
	/** 领域文本 */
	private TextView subjectText; 
	/** 次级领域文本 */
	private TextView litSubjectText;
	private ListView listView;
	/** 微课列表 */
	List lessons = new ArrayList();
	/** 已加载的全部微课 */
	List expandedLessons = new ArrayList();

	/**
	 * autoLoad comes from the isFirstChecked argument and loads as soon as the activity is
	 * created; otherwise loadPending holds the first load back until the tab is visible and is
	 * cleared once that load is sent.
	 */
	private boolean autoLoad = true;
	private boolean loadPending = true;
	private LinearLayout moveLayout;
	private LinearLayout commonLayout;
	CollectTreeAdapter adapter;
	/**
	 * In move mode subject and litSubject start null and are set by onItemSelected.
	 */
	private boolean isMoveGroup;

	private DomainInfo subject;
	private DomainInfo litSubject;
	
	ArrayAdapter subjectAdapter;
	ArrayAdapter litSubjectAdapter;
	
	/**
	 * Backing lists of the spinner adapters, created only in move mode.
	 */
	List subjects;
	List litSubjects;
	/**
	 * Row whose children request 3 fetches; toggleLesson sets it just before the request.
	 */
	int selectedPosition;  
	
	/**
	 * LessonDataHandler reaches dataHelper and resultHandler through these static fields, so they
	 * must be set before the first request.
	 */
	static WorkerThread dataHelper;
	private static LessonDataHandler lessonHandler;
	static SystemLessonHandler resultHandler;

	/**
	 * 创建Fragment对象
	 * 
	 * @param isMoveGroup
	 *            判断是从移动界面进入该fragment，还是从栏目跳转tab进入
	 * @param subject
	 * @param litSubject
	 * @return 创建的Fragment对象
	 */
	public static final SystemLessonFragment newInstance(boolean isMoveGroup,
			DomainInfo subject, DomainInfo litSubject) {
		// isFirstChecked is always false here, so fragments made this way load only once their tab
		// is visible.
		SystemLessonFragment fragment = new SystemLessonFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFirstChecked", false);
		bundle.putBoolean("isMoveGroup", isMoveGroup);
		bundle.putSerializable("subject", subject);
		bundle.putSerializable("litSubject", litSubject);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 当前节点是否已经获取了子节点
	 * 
	 * @param pid
	 *            节点ID
	 * */
	private boolean hasLesson(String pid) {
		// Children count as fetched when any loaded item names pid as its parent; a node whose
		// fetch returned no children still looks unfetched and is requested again.
		int size = expandedLessons.size();
		boolean exist = false;
		for (int i = 0; i < size; i++) {
			if (TextUtils.equals(pid, ((BaseItem) expandedLessons.get(i))
					.getParentId())) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	/**
	 * 异步加载数据
	 * 
	 * @param requestCode
	 *            进行何种操作的Code 有以下几种：
	 *            {0：初始化领域；1：加载次级领域；2：加载微课；3：展开子目录}
	 */
	private void requestData(int requestCode) {
		// Ids are sent as decimal strings and left out when the domain is null, so
		// LessonDataHandler reads them as null.
		showLoading();
		Message message = lessonHandler.obtainMessage();
		message.what = requestCode;

		final Bundle data = new Bundle();
		if (subject != null)
			data.putString("subId", Long.toString(subject.getId()));
		if (litSubject != null)
			data.putString("litSubId", Long.toString(litSubject.getId()));  
			// This check runs whether or not litSubject is set; it reads lessons at
			// selectedPosition, so toggleLesson must set that first.
			if (requestCode == 3) {
				data.putString("pid",
						Long.toString(((BaseItem) lessons.get(selectedPosition))
								.getId()));
			} 
		message.setData(data);
		lessonHandler.sendMessage(message);
	}

	/**
	 * 根据是移动作业转到主界面还是从栏目tab进入该fragment，进行不同参数的fragment初始化加载数据
	 */
	private void requestInitialData() {
		if (isMoveGroup)
			requestData(0);
		else
			requestData(2);
	}

	/**
	 * 目录展开和收起时候的处理
	 * 
	 * @param index
	 *            当前数组的下标，即ListView Item显示的index
	 */
	public final void toggleLesson(int index) {

		// index is a position in the adapter's visible items; the rows after it with a greater
		// level are its descendants.
		BaseItem lesson = (BaseItem) adapter
				.getItem(index);
		List result = adapter.getItems();
		List all = adapter.getAllItems();
		// 收缩状态
		if (lesson.isExpanded()) {
			lesson.setExpanded(false);
			List treeNodes = new ArrayList();
			// 移除子节点
			for (int i = index + 1; i < result.size(); i++) {
				if (lesson.getLevel() < ((BaseItem) result.get(i))
						.getLevel()) {
					treeNodes.add((BaseItem) result.get(i));
				} else
					break;
			}
			result.removeAll(treeNodes);
			adapter.notifyDataSetChanged();
		} else {
			// 展开
			lesson.setExpanded(true);
			if (hasLesson(Long.toString(lesson.getId()))) {
				// 从后数据中找到对应子节点添加到列表中
				int j = 1;
				// Direct children are inserted right after the node, in the order they appear in
				// the full list; each item there needs a parent id that parses as a long, or this
				// throws.
				for (BaseItem child : (List<BaseItem>) all) {
					if (Long.parseLong(child.getParentId()) == lesson
							.getId()) {
						child.setExpanded(false);
						result.add(index + j, child);
						j++;
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				// The node stays marked expanded while request 3 fetches its children.
				selectedPosition = index;
				requestData(3);
			}
		}
	}

	/**
	 * 初始化界面相关数据
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs the views from onCreateView. Outside move mode, subject and litSubject from the
		// arguments must be non-null for the labels.
		if (isMoveGroup){
			commonLayout.setVisibility(View.GONE);
			subjects=new ArrayList();
			litSubjects=new ArrayList();
			// 定义下拉列表适配器  
			subjectAdapter = new ArrayAdapter(getActivity(),R.layout.simple_spinner_item,subjects);
			litSubjectAdapter = new ArrayAdapter(getActivity(),R.layout.simple_spinner_item,litSubjects);
			// 设置下拉列表Item布局  
			subjectAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			litSubjectAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			subjectSpinner.setAdapter(subjectAdapter);
			litSubjectSpinner.setAdapter(litSubjectAdapter);
			subjectSpinner.setOnItemSelectedListener(this);
			litSubjectSpinner.setOnItemSelectedListener(this);
		}
		else {
			moveLayout.setVisibility(View.GONE);  
			subjectText.setText(subject.getTitle());
			litSubjectText.setText(litSubject.getTitle());
		} 
		// The tree rows get clickListener, which expands or collapses them through toggleLesson.
		adapter = new CollectTreeAdapter(
				(GSActivity) getActivity(), 5, lessons, expandedLessons,
				clickListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Handlers are created before the first load because requestData posts to lessonHandler.
		dataHelper = new WorkerThread(getIxridex(),
				"SystemLessonFragment");
		lessonHandler = new LessonDataHandler(dataHelper.getLooper());
		resultHandler = new SystemLessonHandler(this);
		// A pager may have made the tab visible already, before its data could be requested.
		if (autoLoad || getUserVisibleHint() && loadPending) {
			loadPending = false;
			requestInitialData();  
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * 创建主界面对应的布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.groupwork_fragment_systemlesson, null);
		moveLayout=(LinearLayout)rootView.findViewById(R.id.lesson_move_layout);
		subjectSpinner=(Spinner)rootView.findViewById(R.id.lesson_spinner_subject);
		litSubjectSpinner=(Spinner)rootView.findViewById(R.id.lesson_spinner_litsubject);
		commonLayout=(LinearLayout)rootView.findViewById(R.id.lesson_common_layout);
		subjectText=(TextView)rootView.findViewById(R.id.lesson_tv_subject);
		litSubjectText=(TextView)rootView.findViewById(R.id.lesson_tv_litsubject);
		listView=(ListView)rootView.findViewById(R.id.lesson_listview);
		return rootView;
	}

	/**
	 * 释放掉变量的引用
	 */
	@Override
	public void onDestroy() {
		// The lists are cleared as well as dropped, so any other holder of the same list sees it
		// empty.
		if (null != lessons) {
			lessons.clear();
			lessons = null;
		}
		if (null != expandedLessons) {
			expandedLessons.clear();
			expandedLessons = null;
		}
		if (null != subjects) {
			subjects.clear();
			subjects = null;
		}
		if (null != litSubjects) {
			litSubjects.clear();
			litSubjects = null;
		}
		super.onDestroy();
	}

	/**
	 * Item点击事件，跳转到微课列表界面
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Builds the three-level path for LessonListActivity from the clicked row. Level 1 gives
		// pppid; level 2 gives ppid, with its parent as pppid; level 3 gives pid, ppid and a pppid
		// found by scanning lessons for the parent's row. For example, level-3 item 30 under 20
		// under 10 yields pid 30, ppid 20 and pppid 10. Any other level passes all three as null.
		String pid = null;
		String ppid = null;
		String pppid = null;

		// Both domains must be set, which in move mode means both spinners have a selection.
		final String subId = Long.toString(subject.getId());
		final String litSubId = Long.toString(litSubject.getId());
		final BaseItem lesson = (BaseItem) lessons
				.get(position);
		// 当前选择的是一级目录
		if (lesson.getLevel() == 1) {
			pppid = Long.toString(lesson.getId());

		}
		// 当前选择的是二级目录
		else if (lesson.getLevel() == 2) {
			ppid = Long.toString(lesson.getId());
			pppid = lesson.getParentId();

		}
		// 三级目录
		else if (lesson.getLevel() == 3) {
			pid = Long.toString(lesson.getId());
			ppid = lesson.getParentId();

			// pppid stays null if the parent row is not in lessons.
			for (int i = 0; i < lessons.size(); i++) {
				if (TextUtils.equals(ppid, Long
						.toString(((BaseItem) lessons.get(i))
								.getId()))) {
					pppid = ((BaseItem) lessons.get(i))
							.getParentId();
					break;
				}
			}
				} 
		LessonListActivity.start((GSActivity) getActivity(), subId,
				litSubId, pppid, ppid, pid);
	}

	/**
	 * 设置启动fragment的初始化参数
	 */
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// newInstance calls this before the fragment is attached, so the mode and domains are
		// known by onActivityCreated.
		this.autoLoad = args.getBoolean("isFirstChecked");
		this.isMoveGroup = args.getBoolean("isMoveGroup"); 
		// In move mode the argument domains are ignored and the spinners set them.
		if (!isMoveGroup){
		this.subject = (DomainInfo) args.getSerializable("subject");
		this.litSubject = (DomainInfo) args.getSerializable("litSubject");
		}
	}

	/**
	 * Tab可见时首次加载数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// loadPending starts true and is cleared here, so the deferred load runs only on the first
		// time the tab becomes visible. Before onActivityCreated (no adapter yet), that loads.
		if (!autoLoad && isVisibleToUser && loadPending && adapter != null) {
			loadPending = false;
			requestInitialData();
		}
	}
	
	/**
	 * 展开或收起子节点
	 * 
	 */
	private View.OnClickListener clickListener = new LessonItemClickListener(this);
	
	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// A new subject invalidates the sub-subject: it is cleared and its list emptied before
		// request 1 reloads sub-subjects for the new subject id. Choosing a sub-subject loads its
		// lessons with request 2.
		switch (parent.getId()){
		case R.id.lesson_spinner_subject:
			this.subject = (DomainInfo) parent.getItemAtPosition(position);
			litSubject=null;
			litSubjects.clear(); 
			litSubjectAdapter.notifyDataSetChanged();
			requestData(1);
			break;
		case R.id.lesson_spinner_litsubject:
			this.litSubject = (DomainInfo) parent.getItemAtPosition(position);
			requestData(2);
			break;
		}
	}
	
	/**
	 * Nothing is reset here; the last selection stays in place.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}
}
