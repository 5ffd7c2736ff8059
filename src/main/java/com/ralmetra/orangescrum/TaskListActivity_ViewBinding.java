/*
 * Binds TaskListActivity's list, search, loader and menu views from its layout by ID and wires two
 * buttons: project_btn, which is also kept as a field, to changeProjectOnBtnClick, and button2 to
 * changeProject. unbind clears the fields and listeners and works only once.
 */
package com.ralmetra.orangescrum;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.rengwuxian.materialedittext.MaterialEditText;

import utilities.RotateLoading;

public class TaskListActivity_ViewBinding implements Unbinder {
  private TaskListActivity target;

  /**
   * Held only so unbind can remove their listeners.
   */
  private View projectBtnView;
  private View button2View;

  @UiThread
  public TaskListActivity_ViewBinding(TaskListActivity target) {
    // Searches from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskListActivity_ViewBinding(final TaskListActivity target, View source) {
    this.target = target;

    View view;
    // A missing ID or a view of another type makes the lookup throw with the field name, so these
    // components must exist in the layout.
    target.task_listView = Utils.findRequiredViewAsType(source, R.id.task_listView, "field 'task_listView'", SwipeMenuListView.class);
    // One lookup serves both the field and the click handler; castView then checks the view is a
    // Button.
    view = Utils.findRequiredView(source, R.id.project_btn, "field 'project_btn' and method 'changeProjectOnBtnClick'");
    target.project_btn = Utils.castView(view, R.id.project_btn, "field 'project_btn'", Button.class);
    projectBtnView = view;
    // The debouncing listener ignores a quick second tap, so a double tap calls
    // changeProjectOnBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProjectOnBtnClick();
      }
    });
    target.nested_task_listView = Utils.findRequiredViewAsType(source, R.id.nested_task_listView, "field 'nested_task_listView'", NestedScrollView.class);
    target.results_text = Utils.findRequiredViewAsType(source, R.id.results_text, "field 'results_text'", TextView.class);
    target.expiry_date_text = Utils.findRequiredViewAsType(source, R.id.expiry_date_text, "field 'expiry_date_text'", TextView.class);
    target.search_task = Utils.findRequiredViewAsType(source, R.id.search_task, "field 'search_task'", MaterialEditText.class);
    target.rotate_loading = Utils.findRequiredViewAsType(source, R.id.rotate_loading, "field 'rotate_loading'", RotateLoading.class);
    target.loaderLayout = Utils.findRequiredViewAsType(source, R.id.loaderLayout, "field 'loaderLayout'", RelativeLayout.class);
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
    target.floating_actions_menu = Utils.findRequiredViewAsType(source, R.id.floating_actions_btn, "field 'floating_actions_menu'", FloatingActionsMenu.class);
    // button2 gets a click handler but no field on the activity.
    view = Utils.findRequiredView(source, R.id.button2, "method 'changeProject'");
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProject();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListActivity target = this.target;
    // The target is nulled before the fields, so a repeat call throws here instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.task_listView = null;
    target.project_btn = null;
    target.nested_task_listView = null;
    target.results_text = null;
    target.expiry_date_text = null;
    target.search_task = null;
    target.rotate_loading = null;
    target.loaderLayout = null;
    target.main_layout = null;
    target.floating_actions_menu = null;

    // Detaching the listeners drops their reference to the activity.
    projectBtnView.setOnClickListener(null);
    projectBtnView = null;
    button2View.setOnClickListener(null);
    button2View = null;
  }
}
