/*
 * Binds and releases the three views of SingleNotificationFragment for ButterKnife. The
 * constructor finds the title, description and image views by id in the inflated layout and stores
 * them in the fragment's fields. unbind clears those fields and the stored target.
 */
package com.synelin.epeventos.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.epeventos.R;

public class SingleNotificationFragment_ViewBinding<T extends SingleNotificationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SingleNotificationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.singlenotification_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.singlenotification_description, "field 'description'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.singlenotification_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.description = null;
    target.image = null;

    this.target = null;
  }
}
