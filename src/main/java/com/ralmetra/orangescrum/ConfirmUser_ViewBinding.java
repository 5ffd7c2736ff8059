/*
 * Connects ConfirmUser's YES and NO views to its fields and click methods, and undoes this on
 * unbind. Each view is looked up once, cast into the activity field and kept in a private field,
 * so that unbind can detach the listener it set.
 */
package com.ralmetra.orangescrum;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hanks.htextview.HTextView;

public class ConfirmUser_ViewBinding implements Unbinder {
    private ConfirmUser target;

    /**
     * These hold the two clicked views until unbind, independent of the activity's own fields,
     * which unbind nulls first.
     */
    private View view7f0904c9;
    private View view7f0902ca;

    @UiThread
    public ConfirmUser_ViewBinding(ConfirmUser target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmUser_ViewBinding(final ConfirmUser target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, so a missing view reports
        // which binding needed it.
        view = Utils.findRequiredView(source, R.id.yes_text, "field 'yes_text' and method 'yesClicked'");
        target.yes_text = Utils.castView(view, R.id.yes_text, "field 'yes_text'", HTextView.class);
        view7f0904c9 = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so yesClicked does not start the next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.yesClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.no_text, "field 'no_text' and method 'noClicked'");
        target.no_text = Utils.castView(view, R.id.no_text, "field 'no_text'", HTextView.class);
        view7f0902ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.noClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmUser target = this.target;
        // The same guard as the other binding: unbinding twice fails instead of touching cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.yes_text = null;
        target.no_text = null;

        // Removing the listeners stops the views from calling back into an activity whose bindings
        // are gone.
        view7f0904c9.setOnClickListener(null);
        view7f0904c9 = null;
        view7f0902ca.setOnClickListener(null);
        view7f0902ca = null;
    }
}
