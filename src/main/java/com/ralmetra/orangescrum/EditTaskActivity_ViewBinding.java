/*
 * Connects EditTaskActivity to its layout. The constructor finds each view by id, stores the ones
 * the activity keeps into its fields, and attaches debounced click listeners that call the
 * activity's handler methods. Views that only carry a listener are kept here so unbind can later
 * detach them. The constructor must run after the activity's content view is set. unbind may run
 * only once, and it clears every field it set and every listener it added.
 */
package com.ralmetra.orangescrum;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nex3z.flowlayout.FlowLayout;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EditTaskActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a second unbind sees null and throws.
   */
  private EditTaskActivity target;

  /**
   * Each of these is only a click target, kept here so unbind can remove its listener.
   */
  private View estDateLayoutView;
  private View dueDateLayoutClickView;
  private View milestoneLayoutClickView;
  private View startDateLayoutClickView;
  private View backButtonView;
  private View doneView;
  private View priorityLayoutClickView;
  private View assignToLayoutClickView;
  private View taskTypeLayoutClickView;
  private View statusLayoutClickView;
  private View descLayoutClickView;

  /**
   * Uses the window's decor view as the search root. It contains the content view, so every id set
   * by setContentView can be found.
   */
  public EditTaskActivity_ViewBinding(EditTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditTaskActivity_ViewBinding(final EditTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted description, when the
    // id is missing or the view is of another class. A layout change that breaks a binding
    // therefore shows up as soon as the screen binds.
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
    target.rel_start_date_layout = Utils.findRequiredViewAsType(source, R.id.start_date_layout, "field 'rel_start_date_layout'", RelativeLayout.class);
    // est_date_layout is both a field and a click target, so its description names both. It is
    // found once and cast separately, and its view is also kept for unbind.
    view = Utils.findRequiredView(source, R.id.est_date_layout, "field 'rel_est_date_layout' and method 'esthourClicked'");
    target.rel_est_date_layout = Utils.castView(view, R.id.est_date_layout, "field 'rel_est_date_layout'", RelativeLayout.class);
    estDateLayoutView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the main thread runs the reset it posts after the first click. A double tap therefore calls
    // esthourClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.esthourClicked();
      }
    });
    target.task_type_et = Utils.findRequiredViewAsType(source, R.id.task_type_hour, "field 'task_type_et'", MaterialEditText.class);
    target.priority_et = Utils.findRequiredViewAsType(source, R.id.priority_hour, "field 'priority_et'", MaterialEditText.class);
    target.task_title_et = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'task_title_et'", MaterialEditText.class);
    target.assign_to_et = Utils.findRequiredViewAsType(source, R.id.assign_to, "field 'assign_to_et'", MaterialEditText.class);
    target.start_date = Utils.findRequiredViewAsType(source, R.id.start_date_hour, "field 'start_date'", MaterialEditText.class);
    target.est_date_hour = Utils.findRequiredViewAsType(source, R.id.est_date_hour, "field 'est_date_hour'", MaterialEditText.class);
    target.due_date_et = Utils.findRequiredViewAsType(source, R.id.due_date_hour, "field 'due_date_et'", MaterialEditText.class);
    target.status_et = Utils.findRequiredViewAsType(source, R.id.status_et, "field 'status_et'", MaterialEditText.class);
    target.milestone_data = Utils.findRequiredViewAsType(source, R.id.milestone_data, "field 'milestone_data'", MaterialEditText.class);
    target.task_group_data = Utils.findRequiredViewAsType(source, R.id.task_group_data, "field 'task_group_data'", MaterialEditText.class);
    target.contactWrapper = Utils.findRequiredViewAsType(source, R.id.all_notify_lay, "field 'contactWrapper'", FlowLayout.class);
    target.files_layout = Utils.findRequiredViewAsType(source, R.id.linearFiles, "field 'files_layout'", LinearLayout.class);
    target.attach_file_layout = Utils.findRequiredViewAsType(source, R.id.attach_file_layout, "field 'attach_file_layout'", RelativeLayout.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_text'", TextView.class);
    target.ch_show_client = Utils.findRequiredViewAsType(source, R.id.client_checkbox, "field 'ch_show_client'", CheckBox.class);
    // From here on the views are click targets only. The activity gets no field for them, just the
    // call to its handler.
    view = Utils.findRequiredView(source, R.id.due_date_layout_click, "method 'changeDueDateClicked'");
    dueDateLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDueDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.milestone_layout_click, "method 'milestone_LayoutClicked'");
    milestoneLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.milestone_LayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_date_layout_click, "method 'changeStartDateClicked'");
    startDateLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeStartDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked();
      }
    });
    // The done button is bound the same way, so a quick double tap reaches doneClicked only once.
    view = Utils.findRequiredView(source, R.id.done, "method 'doneClicked'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.priority_layout_click, "method 'priorityClicked'");
    priorityLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.priorityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.assign_to_layout_click, "method 'assignToClicked'");
    assignToLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assignToClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_type_layout_click, "method 'taskTypeClicked'");
    taskTypeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taskTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.status_layout_click, "method 'statusClicked'");
    statusLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.statusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.desc_layout_click, "method 'descClicked'");
    descLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.descClicked();
      }
    });
  }

  /**
   * Sets target to null before clearing anything, so calling unbind twice throws instead of
   * clearing twice.
   */
  @Override
  public void unbind() {
    EditTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field of the activity is null, so code in EditTaskActivity that runs
    // after unbind must not use them.
    target.main_layout = null;
    target.rel_start_date_layout = null;
    target.rel_est_date_layout = null;
    target.task_type_et = null;
    target.priority_et = null;
    target.task_title_et = null;
    target.assign_to_et = null;
    target.start_date = null;
    target.est_date_hour = null;
    target.due_date_et = null;
    target.status_et = null;
    target.milestone_data = null;
    target.task_group_data = null;
    target.contactWrapper = null;
    target.files_layout = null;
    target.attach_file_layout = null;
    target.title_text = null;
    target.ch_show_client = null;

    // Removing each listener drops that listener's hold on the activity through target. Nulling
    // the field then drops the view itself.
    estDateLayoutView.setOnClickListener(null);
    estDateLayoutView = null;
    dueDateLayoutClickView.setOnClickListener(null);
    dueDateLayoutClickView = null;
    milestoneLayoutClickView.setOnClickListener(null);
    milestoneLayoutClickView = null;
    startDateLayoutClickView.setOnClickListener(null);
    startDateLayoutClickView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    priorityLayoutClickView.setOnClickListener(null);
    priorityLayoutClickView = null;
    assignToLayoutClickView.setOnClickListener(null);
    assignToLayoutClickView = null;
    taskTypeLayoutClickView.setOnClickListener(null);
    taskTypeLayoutClickView = null;
    statusLayoutClickView.setOnClickListener(null);
    statusLayoutClickView = null;
    descLayoutClickView.setOnClickListener(null);
    descLayoutClickView = null;
  }
}
