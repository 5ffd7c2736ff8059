/*
 * Looks up the description activity's title and editor views by ID and routes taps on the back and
 * send controls to onBackClick and onSaveClick. The constructor fills the fields; unbind clears
 * them and removes the listeners, and may run only once per binding.
 */
package com.ralmetra.orangescrum;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.onegravity.rteditor.RTEditText;

public class TaskDescriptionActivity_ViewBinding implements Unbinder {
  private TaskDescriptionActivity target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View backButtonTaskView;
  private View sendTxtView;

  @UiThread
  public TaskDescriptionActivity_ViewBinding(TaskDescriptionActivity target) {
    // Searches the window's decor view, so the content view must already be set, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDescriptionActivity_ViewBinding(final TaskDescriptionActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field if the ID is absent or the view is of
    // another type.
    target.description_et = Utils.findRequiredViewAsType(source, R.id.sendTextArea, "field 'description_et'", RTEditText.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.description, "field 'title_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button_task, "method 'onBackClick'");
    backButtonTaskView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on send runs onSaveClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_txt, "method 'onSaveClick'");
    sendTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDescriptionActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description_et = null;
    target.title_text = null;

    backButtonTaskView.setOnClickListener(null);
    backButtonTaskView = null;
    sendTxtView.setOnClickListener(null);
    sendTxtView = null;
  }
}
