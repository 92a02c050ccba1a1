/*
 * Connects AboutTermsActivity's annotated fields to the views in its layout and clears them again.
 * The constructor looks up each view by id and casts it; unbind sets the same fields to null and
 * can run only once.
 */
package com.synelin.epeventos.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.epeventos.R;

public class AboutTermsActivity_ViewBinding<T extends AboutTermsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutTermsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.aboutterms_toolbar, "field 'toolbar'", Toolbar.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.aboutterms_text1, "field 'textView1'", TextView.class);
    target.textphone = Utils.findRequiredViewAsType(source, R.id.contactphone, "field 'textphone'", TextView.class);
    target.textemail = Utils.findRequiredViewAsType(source, R.id.contacemail, "field 'textemail'", TextView.class);
    target.textemail2 = Utils.findRequiredViewAsType(source, R.id.contacemail2, "field 'textemail2'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.aboutterms_text2, "field 'textView2'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.textView1 = null;
    target.textphone = null;
    target.textemail = null;
    target.textemail2 = null;
    target.textView2 = null;

    // Dropping the reference here is what makes a later unbind fail the check above.
    this.target = null;
  }
}
