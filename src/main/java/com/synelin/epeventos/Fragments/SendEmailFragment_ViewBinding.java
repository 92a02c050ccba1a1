/*
 * Binds SendEmailFragment's emailField and cancel fields to the sendemail_edittext and
 * sendemail_cancel views of the given root; unbind nulls both fields and the target, so a second
 * unbind throws IllegalStateException.
 */
package com.synelin.epeventos.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.epeventos.R;

public class SendEmailFragment_ViewBinding<T extends SendEmailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SendEmailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.emailField = Utils.findRequiredViewAsType(source, R.id.sendemail_edittext, "field 'emailField'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.sendemail_cancel, "field 'cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emailField = null;
    target.cancel = null;

    this.target = null;
  }
}
