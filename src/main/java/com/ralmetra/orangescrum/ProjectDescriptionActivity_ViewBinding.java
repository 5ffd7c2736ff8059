/*
 * Binds the activity's title_text field to the TextView with id description, found in the window's
 * decor view. unbind() nulls the field and the target. A second unbind() throws
 * IllegalStateException because the target is already null.
 */
package com.ralmetra.orangescrum;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProjectDescriptionActivity_ViewBinding implements Unbinder {
  private ProjectDescriptionActivity target;

  @UiThread
  public ProjectDescriptionActivity_ViewBinding(ProjectDescriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectDescriptionActivity_ViewBinding(ProjectDescriptionActivity target,
      View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextView; the string names the field in that
    // error.
    target.title_text = Utils.findRequiredViewAsType(source, R.id.description, "field 'title_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_text = null;
  }
}
