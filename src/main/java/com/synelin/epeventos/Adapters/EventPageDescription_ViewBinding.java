/*
 * Connects each annotated view field of an EventPageDescription to its view in an inflated layout,
 * and later clears those fields. The constructor looks up every view by id in the source view and
 * assigns it, checking that the view has the expected type. unbind sets the same fields to null
 * and drops the target, so a second unbind throws.
 */
package com.synelin.epeventos.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.epeventos.R;

public class EventPageDescription_ViewBinding<T extends EventPageDescription> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public EventPageDescription_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing from the
    // layout or the view has another type, so a mismatched layout shows up at bind time instead of
    // as a later null.
    target.title = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'date'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.event_city, "field 'city'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.event_description, "field 'description'", TextView.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.event_map, "field 'mapLayout'", FrameLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.event_textDir, "field 'address'", TextView.class);
    target.dirCity = Utils.findRequiredViewAsType(source, R.id.event_dir_city, "field 'dirCity'", TextView.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.event_dir_contact, "field 'contact'", TextView.class);
    target.url = Utils.findRequiredViewAsType(source, R.id.event_dir_url, "field 'url'", TextView.class);
    target.interested = Utils.findRequiredViewAsType(source, R.id.event_interested, "field 'interested'", Button.class);
    target.accept = Utils.findRequiredViewAsType(source, R.id.event_accept, "field 'accept'", Button.class);
    target.decline = Utils.findRequiredViewAsType(source, R.id.event_decline, "field 'decline'", Button.class);
    target.ponentes_list = Utils.findRequiredViewAsType(source, R.id.id_ponenteslist, "field 'ponentes_list'", RecyclerView.class);
    target.speakerlabel = Utils.findRequiredViewAsType(source, R.id.event_textspeakers, "field 'speakerlabel'", TextView.class);
    target.finaldiv = Utils.findRequiredViewAsType(source, R.id.event_finaldiv, "field 'finaldiv'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so that the null check and the clearing act on the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.image = null;
    target.date = null;
    target.city = null;
    target.description = null;
    target.mapLayout = null;
    target.address = null;
    target.dirCity = null;
    target.contact = null;
    target.url = null;
    target.interested = null;
    target.accept = null;
    target.decline = null;
    target.ponentes_list = null;
    target.speakerlabel = null;
    target.finaldiv = null;

    // Clearing the target last makes any further unbind call fail the check above.
    this.target = null;
  }
}
