/*
 * Collects search filters for finding a group to join: an institution, a field, a subject and a
 * group number or name. It then opens SearchGroupActivity with them. Lists are fetched on a
 * WorkerThread: onCreate sends message 1 to JoinGroupRequestHandler, and picking a field sends
 * message 2 with that field's id, while replies return through JoinGroupResultHandler. firstLoad
 * starts true and requestSubjects clears it. A RESULT_OK from the search screen is passed on to
 * this activity's caller.
 */
package com.ixridex.tinystudy.android.group.basicinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.dialog.AreaPickerDialog;
import com.ixridex.tinystudy.model.DomainInfo;
import com.ixridex.tinystudy.model.Institution;
import com.ixridex.tinystudy.util.WorkerThread;
import com.ixridex.tinystudy.view.EditTextValidator;
import com.ixridex.tinystudy.view.GSEditText;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupActivity extends GSActivity implements
    AdapterView.OnItemSelectedListener {
  private static final String TAG = AreaPickerDialog.class.getSimpleName();
  private Spinner instroSpinner;
  private Spinner fieldSpinner;
  private Spinner subjectSpinner;
  private GSEditText noOrNameEdit;
  ArrayAdapter instroAdapter;
  ArrayAdapter fieldAdapter;
  ArrayAdapter subjectAdapter;
  WorkerThread helper;
  private JoinGroupRequestHandler handler;
  JoinGroupResultHandler uiHandler;
  /**
   * Each list runs parallel to its adapter, so a spinner position indexes both. Position 0 is
   * treated as no filter for institutions and fields.
   */
  List instroList;
  List fieldList;
  List subjectList;
  private String instroId;
  private Institution selectedInstro;
  private DomainInfo selectedField;
  private DomainInfo selectedSubject;
  /**
   * Shared by all three spinners, so it holds the last position chosen in any of them.
   */
  private int selectedPosition;
  private String fieldId;
  private String subjectId;
  private EditTextValidator inputValidator;

  boolean firstLoad = true;

  static void endFirstLoad(JoinGroupActivity activity) {
    activity.firstLoad = false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 6 is the search opened from the menu; its RESULT_OK makes this activity close with
    // RESULT_OK as well.
    if (resultCode == RESULT_OK && requestCode == 6) {
      setResult(RESULT_OK);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.group_activity_join_group);
    // The request handler runs on the worker's looper, so the worker thread must exist first.
    helper = new WorkerThread((Ixridex) this.getApplication(), TAG);
    handler = new JoinGroupRequestHandler(this, helper.getLooper());
    uiHandler = new JoinGroupResultHandler(this);
    instroSpinner = (Spinner) findViewById(R.id.join_spinner_instro);
    fieldSpinner = (Spinner) findViewById(R.id.join_spinner_field);
    subjectSpinner = (Spinner) findViewById(R.id.join_spinner_subject);
    noOrNameEdit = (GSEditText) findViewById(R.id.join_edit_groupnoorname);
    // The validator checks on focus changes and again before a search, and its verdict is read
    // back from the edit's tag.
    inputValidator = new EditTextValidator(noOrNameEdit, 0, 20, false);
    noOrNameEdit.setOnFocusChangeListener(inputValidator);

    instroAdapter = new ArrayAdapter<>(this,
        R.layout.simple_spinner_item);
    fieldAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item);
    subjectAdapter = new ArrayAdapter<>(this,
        R.layout.simple_spinner_item);

    instroAdapter
        .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
    fieldAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
    subjectAdapter
        .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

    instroSpinner.setAdapter(instroAdapter);
    fieldSpinner.setAdapter(fieldAdapter);
    subjectSpinner.setAdapter(subjectAdapter);
    instroSpinner.setOnItemSelectedListener(this);
    fieldSpinner.setOnItemSelectedListener(this);
    subjectSpinner.setOnItemSelectedListener(this);

    // Message 1 starts the first data load as soon as both handlers exist.
    Message msg = new Message();
    msg.what = 1;
    handler.sendMessage(msg);
  }

  @Override
  protected void onDestroy() {
    // Quitting the looper drops any messages still queued for the worker.
    helper.quit();
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu m) {
    getMenuInflater().inflate(R.menu.menu_right, m);
    m.findItem(R.id.menu_action_right).setTitle(this.getString(R.string.group_search));
    return true;
  }

  @Override
  public void onItemSelected(AdapterView parent, View v, int position, long id) {
    selectedPosition = position;
    switch (parent.getId()) {
    case R.id.join_spinner_instro:
      selectedInstro = (Institution) instroList.get(position);
      // Position 0 is the no-filter entry, so no institution id is sent even if an object sits
      // there.
      if(position == 0){
        instroId = null;
      }
      else if (selectedInstro != null) {
        instroId = String.valueOf(selectedInstro.getId());
      } else {
        instroId = null;
      }
      break;
    case R.id.join_spinner_field:
      selectedField = (DomainInfo)fieldList.get(position);
      // The first field entry needs no request. The subject list and adapter are both reset to one
      // "unlimited" entry, which also becomes the selected subject, so their positions stay
      // aligned.
      if (position == 0) {
        subjectList = new ArrayList();
        DomainInfo domainInfo = new DomainInfo();
        domainInfo.setTitle(getString(R.string.group_unlimited));
        subjectAdapter.clear();
        subjectList.add(domainInfo);
        selectedSubject = domainInfo;
        subjectAdapter.add(domainInfo);
      } else {
        // Any other field asks the worker for its subjects, keyed by field id.
        requestFields(String.valueOf(selectedField.getId()));
      }
      break;
    case R.id.join_spinner_subject:
      selectedSubject = (DomainInfo)subjectList.get(position);
      break;
    }
  }

  /**
   * After the first field list: later replies of message 2 are subjects. A field already chosen
   * asks for its subjects.
   */
  final void requestSubjects() {
    endFirstLoad(this);
    // indexOf > 0 skips both the no-filter entry at 0 and a field that is no longer in the list
    // (-1).
    if (selectedField != null && fieldList.indexOf(selectedField) > 0) {
      requestFields(String.valueOf(selectedField.getId()));
    }
  }

  final void requestFields(String input) {
    Message msg = new Message();
    msg.what = 2;
    msg.obj = input;
    handler.sendMessage(msg);
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_action_right :
        String noOrName = noOrNameEdit.getText().toString();
        if (selectedField != null) {
          // A choice whose text equals group_unlimited means no filter, so its id is sent as null.
          // Subjects follow the same rule.
          if (TextUtils.equals(getString(R.string.group_unlimited), selectedField.toString())) {
            fieldId = null;
          } else {
            fieldId = String.valueOf(selectedField.getId());
          }
        } else {
          fieldId = null;
        }
        if (selectedSubject != null) {
          if (TextUtils.equals(getString(R.string.group_unlimited), selectedSubject.toString())) {
            subjectId = null;
          } else {
            subjectId = String.valueOf(selectedSubject.getId());
          }
        } else {
          subjectId = null;
        }

        // An empty box also means no filter and is sent as null.
        if (TextUtils.isEmpty(noOrName)) {
          noOrName = null;
        }

        // validate() stores its result as a Boolean tag on the edit. When that is false the click
        // returns false and no search starts.
        inputValidator.validate();
        boolean valid = (Boolean) noOrNameEdit.getTag();
        if (!valid) {
          return false;
        }

        Intent intent = new Intent(this, SearchGroupActivity.class);
        // The fieldName and subjectName extras carry ids, not names, and any of the four values
        // may be null.
        intent.putExtra("NoorName", noOrName);
        intent.putExtra("instroId", instroId);
        intent.putExtra("fieldName", fieldId);
        intent.putExtra("subjectName", subjectId);
        startActivityForResult(intent, 6);
        break;

    }
    return super.onOptionsItemSelected(item);
  }
}
