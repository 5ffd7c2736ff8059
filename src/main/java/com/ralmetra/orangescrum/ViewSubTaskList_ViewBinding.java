/*
 * Holds the ButterKnife-style view binding for ViewSubTaskList. The constructor looks up each
 * required view by id and assigns it to the target's field, and unbind clears them again. Only one
 * unbind is allowed per binding.
 */
package com.ralmetra.orangescrum;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.rengwuxian.materialedittext.MaterialEditText;

import utilities.RotateLoading;

public class ViewSubTaskList_ViewBinding implements Unbinder {
  private ViewSubTaskList target;

  @UiThread
  public ViewSubTaskList_ViewBinding(ViewSubTaskList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewSubTaskList_ViewBinding(ViewSubTaskList target, View source) {
    this.target = target;

    target.task_listView = Utils.findRequiredViewAsType(source, R.id.task_listView, "field 'task_listView'", SwipeMenuListView.class);
    target.project_btn = Utils.findRequiredViewAsType(source, R.id.project_btn, "field 'project_btn'", Button.class);
    target.nested_task_listView = Utils.findRequiredViewAsType(source, R.id.nested_task_listView, "field 'nested_task_listView'", NestedScrollView.class);
    target.results_text = Utils.findRequiredViewAsType(source, R.id.results_text, "field 'results_text'", TextView.class);
    target.expiry_date_text = Utils.findRequiredViewAsType(source, R.id.expiry_date_text, "field 'expiry_date_text'", TextView.class);
    target.search_task = Utils.findRequiredViewAsType(source, R.id.search_task, "field 'search_task'", MaterialEditText.class);
    target.rotate_loading = Utils.findRequiredViewAsType(source, R.id.rotate_loading, "field 'rotate_loading'", RotateLoading.class);
    target.loaderLayout = Utils.findRequiredViewAsType(source, R.id.loaderLayout, "field 'loaderLayout'", RelativeLayout.class);
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
    // The field name and the layout id differ here, and for back_img below, which is bound to
    // imageView2.
    target.floating_actions_menu = Utils.findRequiredViewAsType(source, R.id.floating_actions_btn, "field 'floating_actions_menu'", FloatingActionsMenu.class);
    target.back_img = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'back_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewSubTaskList target = this.target;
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
    target.back_img = null;
  }
}
