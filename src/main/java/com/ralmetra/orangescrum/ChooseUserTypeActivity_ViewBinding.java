/*
 * Binds the heading view and main layout of ChooseUserTypeActivity into its fields and later
 * clears them. A lookup fails at bind time if the layout lacks either id or holds another view
 * type.
 */
package com.ralmetra.orangescrum;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hanks.htextview.HTextView;

public class ChooseUserTypeActivity_ViewBinding implements Unbinder {
    private ChooseUserTypeActivity target;

    @UiThread
    public ChooseUserTypeActivity_ViewBinding(ChooseUserTypeActivity target) {
        // When only the activity is given, the window's decor view is used as the root for all
        // view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseUserTypeActivity_ViewBinding(ChooseUserTypeActivity target, View source) {
        this.target = target;

        target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
        target.usertype_text = Utils.findRequiredViewAsType(source, R.id.usertype_text, "field 'usertype_text'", HTextView.class);
    }

    @Override
    public void unbind() {
        ChooseUserTypeActivity target = this.target;
        // target is cleared before the fields, so a second unbind call fails fast instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main_layout = null;
        target.usertype_text = null;
    }
}
