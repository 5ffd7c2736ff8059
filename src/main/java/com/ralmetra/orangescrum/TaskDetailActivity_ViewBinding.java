/*
 * Connects TaskDetailActivity to its layout: each bound field is assigned the view with its ID,
 * checked against the field's type, and the send and back controls are wired to onAddCommentClick
 * and onBackClick. Binding happens once, in a constructor; unbind later sets every one of those
 * fields to null and detaches both listeners, after which the binding is spent. The two clickable
 * views are also kept here so unbind can reach them.
 */
package com.ralmetra.orangescrum;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import utilities.ExpandableTextView;
import utilities.NonScrollListView;

public class TaskDetailActivity_ViewBinding implements Unbinder {
  private TaskDetailActivity target;

  /**
   * Only the two views with click listeners are held here; the other views are stored on the
   * activity's fields.
   */
  private View sendBtnView;
  private View backButtonView;

  @UiThread
  public TaskDetailActivity_ViewBinding(TaskDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDetailActivity_ViewBinding(final TaskDetailActivity target, View source) {
    this.target = target;

    View view;
    // Looked up without a type cast, so priority_view may be any kind of View.
    target.priority_view = Utils.findRequiredView(source, R.id.priority_view, "field 'priority_view'");
    target.task_status = Utils.findRequiredViewAsType(source, R.id.task_status, "field 'task_status'", TextView.class);
    // Each lookup throws, naming the field, when the ID is missing from the layout or the view is
    // not the declared type, so a layout change that drops one of these IDs fails at bind time
    // rather than later.
    target.task_details_txt = Utils.findRequiredViewAsType(source, R.id.task_details, "field 'task_details_txt'", TextView.class);
    target.txt_expand = Utils.findRequiredViewAsType(source, R.id.expandtxt, "field 'txt_expand'", TextView.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_text'", TextView.class);
    target.comment_LV = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'comment_LV'", NonScrollListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView1, "field 'scrollView'", ScrollView.class);
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
    target.parent_layout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parent_layout'", RelativeLayout.class);
    target.child_layout = Utils.findRequiredViewAsType(source, R.id.child_layout, "field 'child_layout'", RelativeLayout.class);
    target.update_details = Utils.findRequiredViewAsType(source, R.id.update_details, "field 'update_details'", TextView.class);
    target.attatchment_text = Utils.findRequiredViewAsType(source, R.id.attatchment_text, "field 'attatchment_text'", TextView.class);
    target.task_type = Utils.findRequiredViewAsType(source, R.id.task_type, "field 'task_type'", TextView.class);
    target.due_date_txt = Utils.findRequiredViewAsType(source, R.id.due_date, "field 'due_date_txt'", TextView.class);
    target.estimated_hrs_txt = Utils.findRequiredViewAsType(source, R.id.estimated_hrs, "field 'estimated_hrs_txt'", TextView.class);
    target.start_date_txt = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'start_date_txt'", TextView.class);
    target.assign_to_txt = Utils.findRequiredViewAsType(source, R.id.task_assign, "field 'assign_to_txt'", TextView.class);
    target.task_priority = Utils.findRequiredViewAsType(source, R.id.task_priority, "field 'task_priority'", TextView.class);
    target.no_comments_text = Utils.findRequiredViewAsType(source, R.id.no_comments_text, "field 'no_comments_text'", TextView.class);
    target.milestone_data = Utils.findRequiredViewAsType(source, R.id.milestone_data, "field 'milestone_data'", TextView.class);
    target.no_description_text = Utils.findRequiredViewAsType(source, R.id.no_description_text, "field 'no_description_text'", TextView.class);
    target.milestone_header = Utils.findRequiredViewAsType(source, R.id.milestone_header, "field 'milestone_header'", TextView.class);
    target.description_layout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'description_layout'", RelativeLayout.class);
    target.expand_text_view = Utils.findRequiredViewAsType(source, R.id.expandableTextView, "field 'expand_text_view'", ExpandableTextView.class);
    // send_btn serves as both a field and a click target, so it is found once as a plain view and
    // then cast; the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'send_comment' and method 'onAddCommentClick'");
    // castView checks that the found view is an ImageView before it is stored in send_comment.
    target.send_comment = Utils.castView(view, R.id.send_btn, "field 'send_comment'", ImageView.class);
    sendBtnView = view;
    // Debouncing ignores a second tap arriving in quick succession, so a rapid double tap triggers
    // onAddCommentClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCommentClick();
      }
    });
    target.attachment_layout = Utils.findRequiredViewAsType(source, R.id.attachment_layout, "field 'attachment_layout'", LinearLayout.class);
    target.linear_attach_file = Utils.findRequiredViewAsType(source, R.id.linear_attach_file, "field 'linear_attach_file'", LinearLayout.class);
    target.startdateLayout = Utils.findRequiredViewAsType(source, R.id.startdateLayout, "field 'startdateLayout'", LinearLayout.class);
    target.dependency_layout = Utils.findRequiredViewAsType(source, R.id.dependency_layout, "field 'dependency_layout'", LinearLayout.class);
    target.timeEnteryLayout = Utils.findRequiredViewAsType(source, R.id.timeEnteryLayout, "field 'timeEnteryLayout'", LinearLayout.class);
    target.files_layout = Utils.findRequiredViewAsType(source, R.id.linearFiles, "field 'files_layout'", LinearLayout.class);
    // back_button gets no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Callable once: the target reference is cleared first, so a repeat call hits the null check and
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    TaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity's fields from keeping the bound views
    // reachable.
    target.priority_view = null;
    target.task_status = null;
    target.task_details_txt = null;
    target.txt_expand = null;
    target.title_text = null;
    target.comment_LV = null;
    target.scrollView = null;
    target.main_layout = null;
    target.parent_layout = null;
    target.child_layout = null;
    target.update_details = null;
    target.attatchment_text = null;
    target.task_type = null;
    target.due_date_txt = null;
    target.estimated_hrs_txt = null;
    target.start_date_txt = null;
    target.assign_to_txt = null;
    target.task_priority = null;
    target.no_comments_text = null;
    target.milestone_data = null;
    target.no_description_text = null;
    target.milestone_header = null;
    target.description_layout = null;
    target.expand_text_view = null;
    target.send_comment = null;
    target.attachment_layout = null;
    target.linear_attach_file = null;
    target.startdateLayout = null;
    target.dependency_layout = null;
    target.timeEnteryLayout = null;
    target.files_layout = null;

    // Removing the listeners breaks the link from each view back to the target activity captured
    // by its anonymous listener.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
