/*
 * Binds CreateTaskActivity's view fields to views in its layout and later clears them. The
 * two-argument constructor looks up each id under the given root view, checks its type and writes
 * it straight into the activity's fields, so those fields must be reachable from this package. The
 * one-argument form searches the window's decor view, which needs setContentView to have run
 * first. unbind nulls the same fields and may be called only once per binding.
 */
package com.ralmetra.orangescrum;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout.FlowLayout;
import com.rengwuxian.materialedittext.MaterialEditText;

public class CreateTaskActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private CreateTaskActivity target;

  public CreateTaskActivity_ViewBinding(CreateTaskActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  public CreateTaskActivity_ViewBinding(CreateTaskActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent, and the AsType form also fails when the view has another class; fields assigned
    // before a failing lookup stay set.
    target.task_title = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'task_title'", MaterialEditText.class);
    target.assign_to = Utils.findRequiredViewAsType(source, R.id.assign_to, "field 'assign_to'", MaterialEditText.class);
    // Several field names differ from their ids, such as task_type from task_type_hour and
    // description from description_et, so a layout edit must keep these ids whatever the fields
    // are called.
    target.task_type = Utils.findRequiredViewAsType(source, R.id.task_type_hour, "field 'task_type'", MaterialEditText.class);
    target.edit_start_date = Utils.findRequiredViewAsType(source, R.id.edit_start_date, "field 'edit_start_date'", MaterialEditText.class);
    target.milestone_data = Utils.findRequiredViewAsType(source, R.id.milestone_data, "field 'milestone_data'", MaterialEditText.class);
    target.taskgroup_data = Utils.findRequiredViewAsType(source, R.id.taskgroup_data, "field 'taskgroup_data'", MaterialEditText.class);
    target.send_txt = Utils.findRequiredViewAsType(source, R.id.send_txt, "field 'send_txt'", TextView.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_button_task, "field 'back_btn'", ImageView.class);
    target.est_hour_txt = Utils.findRequiredViewAsType(source, R.id.est_hour_txt, "field 'est_hour_txt'", TextView.class);
    target.due_date_txt = Utils.findRequiredViewAsType(source, R.id.due_date_txt, "field 'due_date_txt'", TextView.class);
    target.priority_txt = Utils.findRequiredViewAsType(source, R.id.priority_txt, "field 'priority_txt'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description_et, "field 'description'", EditText.class);
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
    target.startdate_layout = Utils.findRequiredViewAsType(source, R.id.strat_date_layout, "field 'startdate_layout'", RelativeLayout.class);
    target.attach_file_layout = Utils.findRequiredViewAsType(source, R.id.attach_file_layout, "field 'attach_file_layout'", RelativeLayout.class);
    // Plain findRequiredView checks only that the id exists, so these fields receive a View of
    // whatever class the layout declares.
    target.assign_to_layout = Utils.findRequiredView(source, R.id.assign_to_layout_click, "field 'assign_to_layout'");
    target.start_date_layout = Utils.findRequiredView(source, R.id.start_date_layout_click, "field 'start_date_layout'");
    target.desc_layout_click = Utils.findRequiredView(source, R.id.desc_layout_click, "field 'desc_layout_click'");
    target.est_hour_layout = Utils.findRequiredViewAsType(source, R.id.est_hour_layout_click, "field 'est_hour_layout'", LinearLayout.class);
    target.due_date_layout = Utils.findRequiredViewAsType(source, R.id.due_date_layout_click, "field 'due_date_layout'", LinearLayout.class);
    target.files_layout = Utils.findRequiredViewAsType(source, R.id.linearFiles, "field 'files_layout'", LinearLayout.class);
    target.task_type_layout = Utils.findRequiredView(source, R.id.task_type_layout_click, "field 'task_type_layout'");
    target.milestone_layout_click = Utils.findRequiredView(source, R.id.milestone_layout_click, "field 'milestone_layout_click'");
    target.priority_layout = Utils.findRequiredViewAsType(source, R.id.priority_layout_click, "field 'priority_layout'", LinearLayout.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", LinearLayout.class);
    // contactWrapper is found by all_notify_lay and title_text by company_name, not by their own
    // names.
    target.contactWrapper = Utils.findRequiredViewAsType(source, R.id.all_notify_lay, "field 'contactWrapper'", FlowLayout.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'title_text'", TextView.class);
    target.ch_show_client = Utils.findRequiredViewAsType(source, R.id.client_checkbox, "field 'ch_show_client'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CreateTaskActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its activity reference first; the fields below are then reset through the
    // local copy.
    this.target = null;

    // Each field set in the constructor is reset to null here, so the activity stops holding its
    // views, and code that reads them after unbind gets null.
    target.task_title = null;
    target.assign_to = null;
    target.task_type = null;
    target.edit_start_date = null;
    target.milestone_data = null;
    target.taskgroup_data = null;
    target.send_txt = null;
    target.back_btn = null;
    target.est_hour_txt = null;
    target.due_date_txt = null;
    target.priority_txt = null;
    target.description = null;
    target.main_layout = null;
    target.startdate_layout = null;
    target.attach_file_layout = null;
    target.assign_to_layout = null;
    target.start_date_layout = null;
    target.desc_layout_click = null;
    target.est_hour_layout = null;
    target.due_date_layout = null;
    target.files_layout = null;
    target.task_type_layout = null;
    target.milestone_layout_click = null;
    target.priority_layout = null;
    target.bottom_layout = null;
    target.contactWrapper = null;
    target.title_text = null;
    target.ch_show_client = null;
  }
}
