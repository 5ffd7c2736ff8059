/*
 * Fills LaunchPadActivity's view fields by finding each required view by id under a source view
 * and casting it to the field's type, then nulls them again in unbind. The one-argument
 * constructor searches the activity's window decor view, so the layout must already be set. unbind
 * may run only once, and this binding holds the activity until then.
 */
package com.ralmetra.orangescrum;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hanks.htextview.HTextView;

import utilities.RotateLoading;

public class LaunchPadActivity_ViewBinding implements Unbinder {
  private LaunchPadActivity target;

  public LaunchPadActivity_ViewBinding(LaunchPadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LaunchPadActivity_ViewBinding(LaunchPadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name only labels that error.
    target.company_recyclerview = Utils.findRequiredViewAsType(source, R.id.company_recyclerview, "field 'company_recyclerview'", RecyclerView.class);
    target.rotate_loading = Utils.findRequiredViewAsType(source, R.id.rotate_loading, "field 'rotate_loading'", RotateLoading.class);
    target.loaderLayout = Utils.findRequiredViewAsType(source, R.id.loaderLayout, "field 'loaderLayout'", RelativeLayout.class);
    target.os_text = Utils.findRequiredViewAsType(source, R.id.os_text, "field 'os_text'", TextView.class);
    target.text_launchpad = Utils.findRequiredViewAsType(source, R.id.text_launchpad, "field 'text_launchpad'", TextView.class);
    target.tagline = Utils.findRequiredViewAsType(source, R.id.tagline, "field 'tagline'", HTextView.class);
  }

  @Override
  public void unbind() {
    LaunchPadActivity target = this.target;
    // Clearing target first makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.company_recyclerview = null;
    target.rotate_loading = null;
    target.loaderLayout = null;
    target.os_text = null;
    target.text_launchpad = null;
    target.tagline = null;
  }
}
