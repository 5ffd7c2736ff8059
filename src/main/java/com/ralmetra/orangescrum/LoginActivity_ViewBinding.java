/*
 * Wires LoginActivity to its layout by finding each required view by id under a source view and
 * storing it in the activity's field. Two of these views also get click listeners that call signIn
 * and forgotPassword. The one-argument constructor searches the window's decor view, so the layout
 * must already be set. unbind nulls the fields, detaches both listeners and may be called once.
 */
package com.ralmetra.orangescrum;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hanks.htextview.HTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept beside the activity field so unbind can still detach the listener after the activity's
   * field has been nulled.
   */
  private View signinButtonView;

  private View forgetPasswordTextView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first because the same view both fills the typed field and gets the
    // click listener; the message names both uses in case the lookup fails.
    view = Utils.findRequiredView(source, R.id.signin_button, "field 'signin_button' and method 'signIn'");
    target.signin_button = Utils.castView(view, R.id.signin_button, "field 'signin_button'", Button.class);
    signinButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // one is handled, so a rapid double tap calls signIn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    target.user_email = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'user_email'", MaterialEditText.class);
    target.user_password = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'user_password'", MaterialEditText.class);
    target.password_checkbox = Utils.findRequiredViewAsType(source, R.id.password_checkbox, "field 'password_checkbox'", CheckBox.class);
    target.usertype_switch = Utils.findRequiredViewAsType(source, R.id.usertype_switch, "field 'usertype_switch'", SwitchCompat.class);
    target.usertype_selected_text = Utils.findRequiredViewAsType(source, R.id.usertype_selected_text, "field 'usertype_selected_text'", TextView.class);
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
    target.signup_layout = Utils.findRequiredViewAsType(source, R.id.signup_layout, "field 'signup_layout'", RelativeLayout.class);
    target.or_layout = Utils.findRequiredViewAsType(source, R.id.or_layout, "field 'or_layout'", LinearLayout.class);
    target.os_text = Utils.findRequiredViewAsType(source, R.id.os_text, "field 'os_text'", TextView.class);
    target.sigin_up_text = Utils.findRequiredViewAsType(source, R.id.sigin_up_text, "field 'sigin_up_text'", TextView.class);
    target.tagline = Utils.findRequiredViewAsType(source, R.id.tagline, "field 'tagline'", HTextView.class);
    target.login_title = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'login_title'", TextView.class);
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    // Uses the same two-step lookup as the sign-in button: the view is cast into
    // forget_password_text and its clicks go to forgotPassword.
    view = Utils.findRequiredView(source, R.id.forget_password_text, "field 'forget_password_text' and method 'forgotPassword'");
    target.forget_password_text = Utils.castView(view, R.id.forget_password_text, "field 'forget_password_text'", TextView.class);
    forgetPasswordTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here, since target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signin_button = null;
    target.user_email = null;
    target.user_password = null;
    target.password_checkbox = null;
    target.usertype_switch = null;
    target.usertype_selected_text = null;
    target.main_layout = null;
    target.signup_layout = null;
    target.or_layout = null;
    target.os_text = null;
    target.sigin_up_text = null;
    target.tagline = null;
    target.login_title = null;
    target.back_img = null;
    target.forget_password_text = null;

    // Removing the listeners drops the anonymous classes that captured the final target, so the
    // binding no longer reaches the activity through its views.
    signinButtonView.setOnClickListener(null);
    signinButtonView = null;
    forgetPasswordTextView.setOnClickListener(null);
    forgetPasswordTextView = null;
  }
}
