/*
 * Holds the ButterKnife-style binding for VisitOurWebsite. It looks up the four views, assigns
 * them to the activity's fields, and routes clicks on the OK text to okClicked. unbind clears the
 * fields and removes that click listener.
 */
package com.ralmetra.orangescrum;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hanks.htextview.HTextView;

public class VisitOurWebsite_ViewBinding implements Unbinder {
  private VisitOurWebsite target;

  /**
   * The clicked view is kept so that unbind can remove its listener.
   */
  private View view7f0902d7;

  @UiThread
  public VisitOurWebsite_ViewBinding(VisitOurWebsite target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitOurWebsite_ViewBinding(final VisitOurWebsite target, View source) {
    this.target = target;

    View view;
    // This view is looked up once and then cast, because it both fills a field and gets a click
    // handler; the description names both.
    view = Utils.findRequiredView(source, R.id.ok_text, "field 'ok_text' and method 'okClicked'");
    target.ok_text = Utils.castView(view, R.id.ok_text, "field 'ok_text'", HTextView.class);
    view7f0902d7 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before the main thread's next
    // pass, so okClicked does not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.okClicked();
      }
    });
    target.visit_website_text = Utils.findRequiredViewAsType(source, R.id.visit_website_text, "field 'visit_website_text'", TextView.class);
    target.or_text = Utils.findRequiredViewAsType(source, R.id.or_text, "field 'or_text'", TextView.class);
    target.open_source_text = Utils.findRequiredViewAsType(source, R.id.open_source_text, "field 'open_source_text'", TextView.class);
  }

  @Override
  public void unbind() {
    VisitOurWebsite target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ok_text = null;
    target.visit_website_text = null;
    target.or_text = null;
    target.open_source_text = null;

    view7f0902d7.setOnClickListener(null);
    view7f0902d7 = null;
  }
}
