package com.synelin.epeventos.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.epeventos.R;

/**
 * Binds the three login form views of LoginActivity by id, and clears them again on unbind.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rememberBox = Utils.findRequiredViewAsType(source, R.id.login_remember, "field 'rememberBox'", CheckBox.class);
    target.usernameField = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'usernameField'", EditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'passwordField'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rememberBox = null;
    target.usernameField = null;
    target.passwordField = null;

    this.target = null;
  }
}
