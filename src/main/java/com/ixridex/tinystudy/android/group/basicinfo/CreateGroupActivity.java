/*
 * Lets a user create a study group, or edit one passed in as the "group" extra, by entering a
 * name, intro, price and end date and by choosing an icon and a subject. onCreate wires up the
 * views, validators and listeners. It then starts a WorkerThread, binds CreateGroupRequestHandler
 * to that thread's looper and posts a subject-load request. The finish button posts a save request
 * that carries the form fields in a Bundle. Icon changes go through a context menu that opens the
 * camera or a picker, and onActivityResult crops the chosen image into a timestamped file in the
 * user's icon cache and shows it. Static helpers such as setSubjectAdapter take the activity as an
 * argument and write its package-private fields.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.api.ApiClient;
import com.ixridex.tinystudy.api.GroupApi;
import com.ixridex.tinystudy.dialog.DateSelectDialog;
import com.ixridex.tinystudy.error.AuthException;
import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.Group;
import com.ixridex.tinystudy.model.UserInfo;
import com.ixridex.tinystudy.util.CameraLauncher;
import com.ixridex.tinystudy.util.CachePaths;
import com.ixridex.tinystudy.util.ImageLoaderManager;
import com.ixridex.tinystudy.util.ImageUtils;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.EditTextValidator;
import com.ixridex.tinystudy.view.GSEditText;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class CreateGroupActivity extends GSActivity implements
        View.OnClickListener{
    private ImageView groupIconView;
    private TextView changeIconText;
    /**
     * Holds the chosen end date as text. When it is empty, no date has been picked; the finish
     * check reads it, and it is sent as "endtime".
     */
    TextView endTimeText;
    private GSEditText nameEdit;
    private GSEditText introEdit;
    private GSEditText priceEdit;
    private Button finishButton;

    private TextView subjectInfoText;
    Spinner subjectSpinner;

    private EditTextValidator nameFilter;
    private EditTextValidator introFilter;
    private EditTextValidator priceFilter;

    private UserInfo account;
    DomainInfo subject;
    /** 管理时要修改的班级，创建时为null */
    Group group;
    /**
     * Destination of the crop step. It gets a new millisecond-stamped name for each crop, and
     * photoFile is set from it once the crop result arrives.
     */
    private String photoPath;
    /**
     * Where the camera writes its raw shot. The crop step reads it, and the file is deleted once
     * the cropped result comes back.
     */
    private String takePhotoPath;
    File photoFile;

    ArrayAdapter subjectAdapter;

    /**
     * Values posted as Message.what to the request handler, so the two must stay distinct.
     */
    private final int saveGroupRequest = 0;
    private final int loadSubjectsRequest = 1;

    private CreateGroupRequestHandler handler;
    WorkerThread worker;
    CreateGroupResultHandler resultHandler;

    /**
     * Fills the subject spinner with the given list.
     */
    static void setSubjectAdapter(CreateGroupActivity activity, List list) {
        activity.subjectAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item, list);
        activity.subjectAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        activity.subjectSpinner.setAdapter(activity.subjectAdapter);
    }

    /**
     * Compares the year first, then the month, then the day against the current Calendar. The
     * month is compared with Calendar.MONTH, so callers must pass a zero-based month. Example:
     * same year and month with a day one less than today returns false; today itself returns true.
     */
    public static boolean isNotBeforeToday(int year, int month, int day){
        Calendar c = java.util.Calendar.getInstance();
        int curYear = c.get(java.util.Calendar.YEAR);
        int curMonth = c.get(java.util.Calendar.MONTH);
        int curDay = c.get(java.util.Calendar.DATE);
        if (year < curYear) return false;
        if (year == curYear && month < curMonth) return false;
        if (year == curYear && month == curMonth && day < curDay) return false;
        return true;
    }

    /**
     * Reaches the GroupApi through the application held by the worker, so it only works after
     * onCreate has created the worker.
     */
    static GroupApi getGroupApi(CreateGroupActivity activity) {
        return activity.worker.getIxridex().getGroupApi();
    }

    public final ApiClient getApiClient() {
        return ((Ixridex)getApplication()).getApiClient();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so the current icon stays as it is.
        if (resultCode == Activity.RESULT_OK) {
            // The camera file is the default crop source; code 2 replaces it with the picked
            // image's path.
            String photoPathTmp = takePhotoPath;
            switch (requestCode) {
                // Code 2 turns the returned Uri into a file path and rejects anything that is not
                // a JPG or PNG. It has no break, so it falls into code 1 and the picked image is
                // cropped exactly like a camera shot.
                case 2: {
                    photoPathTmp = CameraLauncher.getPathFromUri(this, data.getData());
                    if (!ImageUtils.isValidImage(photoPathTmp)) {
                        showMessage("请选择JPG或者PNG图片");
                        return;
                    }
                }
                case 1: {
                    try {
                        // The crop output gets a fresh timestamped name in the user's icon cache.
                        // An AuthException from getCurrentUser, or any failure while launching the
                        // crop, is shown as a message instead.
                        photoPath = CachePaths.getIconPath(((Ixridex)getApplication()).getCurrentUser().getLogin())
                                + "/" + System.currentTimeMillis() + ".jpg";
                        File photoFile = new File(photoPath);
                        // The cache directory must exist before the crop can write into it.
                        if (!photoFile.getParentFile().exists()) {
                            photoFile.getParentFile().mkdirs();
                        }
                        CameraLauncher.cropPhoto(this, photoPathTmp, photoPath);
                    } catch (Exception e) {
                        showMessage(e.getMessage());
                    }
                    break;
                }
                // Code 3 arrives after the crop. The raw camera file is no longer needed and is
                // removed, then the cropped file is shown in the icon view if it exists.
                case 3: {
                    if (!TextUtils.isEmpty(takePhotoPath) && new File(takePhotoPath).exists()) {
                        new File(takePhotoPath).delete();
                    }
                    photoFile = new File(photoPath);
                    if (photoFile.exists()) {
                        ImageLoaderManager.getInstance(this).displayWithoutOptions(groupIconView, photoPath);
                    } else {
                        showMessage("文件不存在！");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * method of implementing View.Onclick
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_text_endtime:
                new DateSelectDialog(this, new CreateGroupDateDialogListener(this)).show();
                break;
            case R.id.create_imageview_groupicon:
            case R.id.create_text_changeicon: {
                // Only groupIconView gets a context-menu listener in onCreate, and both the icon
                // and the text route here to open that menu.
                changeIconText.showContextMenu();
                groupIconView.showContextMenu();
                break;
            }
            case R.id.create_button_finish: {
                // All three validators run before any result is checked, so every field gets its
                // feedback at once. The casts below need each tag to hold a non-null Boolean by
                // this point.
                nameFilter.validate();
                introFilter.validate();
                priceFilter.validate();
                if (!(Boolean) nameEdit.getTag() || !(Boolean) introEdit.getTag() || !(Boolean) priceEdit.getTag()){
                    break;
                }
                // The end date is required only when creating. A managed group is not prefilled
                // with one, so it is allowed to stay empty.
                if (group == null && TextUtils.isEmpty(endTimeText.getText().toString())){
                    showMessage("请输入结课时间");
                    break;
                }
                // An empty price becomes "0", and a single leading zero is dropped: "05" becomes
                // "5" and "007" becomes "07".
                String priceString = priceEdit.getText().toString();
                if (TextUtils.isEmpty(priceString)) {
                    priceString = "0";
                } else if (TextUtils.equals("0", priceString)) {
                    priceString = "0";
                } else if (priceString.charAt(0) == '0'){
                    priceString=priceString.substring(1);
                }
                // saveGroupRequest asks the request handler to create (or, when managing, save) the
                // group from this bundle.
                // The bundle keys must match what that handler reads.
                Message msg = handler.obtainMessage();
                msg.what = saveGroupRequest;
                Bundle bundle = new Bundle();
                bundle.putString("groupname", nameEdit.getText().toString());
                bundle.putString("groupinstro", introEdit.getText().toString());
                bundle.putString("groupprice", priceString);
                bundle.putString("endtime", endTimeText.getText().toString());
                msg.setData(bundle);
                handler.sendMessage(msg);
                break;
            }
            default:
                break;
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.photo_take_photo: {
                try {
                    // The camera output gets a timestamped path in the icon cache. An auth failure
                    // stops here, before the camera is launched.
                    takePhotoPath = CachePaths.getIconPath(((Ixridex) getApplication()).getCurrentUser().getLogin())
                            + "/" + System.currentTimeMillis() + ".jpg";
                } catch (AuthException e) {
                    handleException(e);
                    break;
                }
                File photoFile = new File(takePhotoPath);
                // The directory is created first so the camera has somewhere to write the file.
                if (!photoFile.getParentFile().exists()) {
                    photoFile.getParentFile().mkdirs();
                }
                CameraLauncher.takePhoto(CreateGroupActivity.this, takePhotoPath);
                break;
            }
            case R.id.photo_pick_photo: {
                CameraLauncher.pickPhoto(CreateGroupActivity.this);
                break;
            }
            default:
                break;
        }
        // The superclass result is always returned, whichever item was handled.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_createnew);
        try {
            // Without a current user, setup stops right away. The worker is then never created,
            // and onDestroy checks for that case.
            account = ((Ixridex) getApplication()).getCurrentUser();
        } catch (AuthException ex) {
            handleException(ex);
            return;
        }
        groupIconView = (ImageView) findViewById(R.id.create_imageview_groupicon);
        changeIconText = (TextView) findViewById(R.id.create_text_changeicon);
        endTimeText = (TextView) findViewById(R.id.create_text_endtime);
        nameEdit = (GSEditText) findViewById(R.id.create_eidt_name);
        introEdit = (GSEditText) findViewById(R.id.create_eidt_instro);
        priceEdit = (GSEditText) findViewById(R.id.create_eidt_price);
        finishButton = (Button) findViewById(R.id.create_button_finish);
        // Validator bounds are: name from 5 to 20 and required, intro up to 500 and optional,
        // price from 0 to 999 and required, with numeric-only keyboard input.
        nameFilter = new EditTextValidator(nameEdit, 5, 20, false);
        nameFilter.setRequired(true);
        introFilter = new EditTextValidator(introEdit, 0, 500, false);
        priceFilter = new EditTextValidator(priceEdit, 0, 999, true);
        priceFilter.setRequired(true);
        priceFilter.setFormatTypes(new int[]{4});
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        nameEdit.setOnFocusChangeListener(nameFilter);
        introEdit.setOnFocusChangeListener(introFilter);
        priceEdit.setOnFocusChangeListener(priceFilter);
        groupIconView.setImageResource(R.drawable.group_default_icon);
        // When an existing group is passed in, its name, intro and price are prefilled; the end
        // date is left blank.
        group = (Group) getIntent().getSerializableExtra("group");
        if (group != null) {
            nameEdit.setText(group.getName());
            introEdit.setText(group.getIntro());
            priceEdit.setText(group.getPrice());
        }
        subjectInfoText = (TextView) findViewById(R.id.create_text_subjectinfo);
        subjectSpinner = (Spinner) findViewById(R.id.create_spinner_subject);
        try {
            // An InvalidDataException here is reported, but setup carries on so the rest of the
            // screen still works.
            subjectInfoText.setText("所属科目：" + account.getVerifyInfo().getDomainInfo() + "--");
        } catch (InvalidDataException e) {
            handleException(e);
        }
        finishButton.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        groupIconView.setOnClickListener(this);
        changeIconText.setOnClickListener(this);
        groupIconView.setOnCreateContextMenuListener(new CreateGroupContextMenuListener(this));
        subjectSpinner.setOnItemSelectedListener(new CreateGroupSpinnerListener(this));
        // The worker must exist before the handler, because the handler processes its messages on
        // the worker's looper. The result handler is created afterwards, so it is ready before any
        // request is posted.
        worker = new WorkerThread((Ixridex) getApplication());
        handler = new CreateGroupRequestHandler(this, worker.getLooper());
        resultHandler = new CreateGroupResultHandler(this, this);
        // loadSubjectsRequest asks for the subjects of the user's domain, passing the domain id
        // as a string. If the domain info can't be read, the message is still sent with a null
        // obj.
        Message msg = handler.obtainMessage();
        msg.what = loadSubjectsRequest;
        try {
            DomainInfo domainInfo = account.getVerifyInfo().getDomainInfo();
            msg.obj = domainInfo.getId() + "";
        } catch (InvalidDataException e) {
            e.printStackTrace();
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // null when onCreate stopped at an auth error before the worker was started
        if (worker != null) {
            worker.quit();
        }
        super.onDestroy();
    }
}
