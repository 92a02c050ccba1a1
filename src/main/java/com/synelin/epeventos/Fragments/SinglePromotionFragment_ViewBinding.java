/*
 * Binds and releases the seven views of SinglePromotionFragment for ButterKnife. The constructor
 * finds each view by id in the inflated layout and assigns it to the matching fragment field.
 * unbind sets all seven fields and the stored target back to null, so the fragment no longer holds
 * references to those views.
 */
package com.synelin.epeventos.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.epeventos.R;

public class SinglePromotionFragment_ViewBinding<T extends SinglePromotionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SinglePromotionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the layout or the view has a different
    // class, ButterKnife raises an error naming the quoted field.
    target.title = Utils.findRequiredViewAsType(source, R.id.singlepromotion_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.singlepromotion_description, "field 'description'", TextView.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.singlepromotion_comments, "field 'comments'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.singlepromotion_message, "field 'message'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.singlepromotion_image, "field 'image'", ImageView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.singlepromotion_confirm, "field 'confirm'", Button.class);
    // The decline button's id is bound to the field named cancel, which is the name
    // SinglePromotionFragment uses for it.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.singlepromotion_decline, "field 'cancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.description = null;
    target.comments = null;
    target.message = null;
    target.image = null;
    target.confirm = null;
    target.cancel = null;

    this.target = null;
  }
}
