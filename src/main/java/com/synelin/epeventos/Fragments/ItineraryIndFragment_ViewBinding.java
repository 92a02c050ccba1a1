/*
 * Binds the views of an itinerary fragment layout to that fragment's fields and later releases
 * them. The constructor looks up each resource id in the source view hierarchy and assigns the
 * result, cast to its expected widget type, to a field of the target. unbind then sets all those
 * fields back to null and drops the target. Binding must happen once the layout is inflated.
 * unbind may run only once per binding object, because a second call finds the target already
 * cleared and throws.
 */
package com.synelin.epeventos.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.epeventos.R;

/**
 * The type parameter lets the binding serve ItineraryIndFragment or any subclass and write
 * straight into the fields it declares, so those fields must stay accessible from this package for
 * this code to compile.
 */
public class ItineraryIndFragment_ViewBinding<T extends ItineraryIndFragment> implements Unbinder {
  /**
   * Holds the fragment between binding and unbind; a null value is what marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Must be called on the UI thread with a source view whose hierarchy contains every id below.
   * The lookups run in the order written, so the first missing or wrongly typed view stops the
   * binding with an exception and leaves the fields after it unassigned.
   */
  @UiThread
  public ItineraryIndFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails rather than returning null when the id is absent or the view is
    // not of the requested class. The quoted field description only feeds that error message, so
    // it should follow the field name if the field is renamed.
    target.img_qr = Utils.findRequiredViewAsType(source, R.id.event_qr, "field 'img_qr'", ImageView.class);
    // Field names and ids do not always match, as here where confinumber takes number_iti.
    // Renaming either side means editing both this constructor line and the matching line in
    // unbind.
    target.confinumber = Utils.findRequiredViewAsType(source, R.id.number_iti, "field 'confinumber'", TextView.class);
    target.layout_confirm = Utils.findRequiredViewAsType(source, R.id.layout_confirm, "field 'layout_confirm'", LinearLayout.class);
    target.layout_itinerary = Utils.findRequiredViewAsType(source, R.id.layout_itinerary, "field 'layout_itinerary'", LinearLayout.class);
    target.coment_title = Utils.findRequiredViewAsType(source, R.id.event_comments_title, "field 'coment_title'", TextView.class);
    target.coments = Utils.findRequiredViewAsType(source, R.id.event_comments, "field 'coments'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'title'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.event_city, "field 'city'", TextView.class);
    target.itinerary_icon_adress = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_address, "field 'itinerary_icon_adress'", ImageView.class);
    target.itinerary_adress_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_address_tit, "field 'itinerary_adress_tit'", TextView.class);
    target.itinerary_adress = Utils.findRequiredViewAsType(source, R.id.itinerary_text_address, "field 'itinerary_adress'", TextView.class);
    target.itinerary_icon_date = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_date, "field 'itinerary_icon_date'", ImageView.class);
    target.itinerary_date_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_date_tit, "field 'itinerary_date_tit'", TextView.class);
    target.itinerary_date = Utils.findRequiredViewAsType(source, R.id.itinerary_text_date, "field 'itinerary_date'", TextView.class);
    target.itinerary_icon_host = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_host, "field 'itinerary_icon_host'", ImageView.class);
    target.itinerary_host_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_host_tit, "field 'itinerary_host_tit'", TextView.class);
    target.itinerary_host = Utils.findRequiredViewAsType(source, R.id.itinerary_text_host, "field 'itinerary_host'", TextView.class);
    // From here the lookups come in groups of four: a RelativeLayout container, then an ImageView
    // icon, a title TextView and a text TextView. The group repeats for flightStart, its stop1 and
    // stop2 variants, and then the same three for flightEnd.
    target.relative_flightStart = Utils.findRequiredViewAsType(source, R.id.event_relative_flightStart, "field 'relative_flightStart'", RelativeLayout.class);
    target.itinerary_icon_flightStart = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_flightStart, "field 'itinerary_icon_flightStart'", ImageView.class);
    target.itinerary_flightStart_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart_tit, "field 'itinerary_flightStart_tit'", TextView.class);
    // The field is spelled itinerary_text_flightstart with a lowercase s while the id uses
    // flightStart; both spellings must be kept exactly as they stand in the fragment and the
    // layout.
    target.itinerary_text_flightstart = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart, "field 'itinerary_text_flightstart'", TextView.class);
    target.relative_flightStartStop1 = Utils.findRequiredViewAsType(source, R.id.event_relative_flightStart_stop1, "field 'relative_flightStartStop1'", RelativeLayout.class);
    target.itinerary_icon_flightStartStop1 = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_flightStart_stop1, "field 'itinerary_icon_flightStartStop1'", ImageView.class);
    target.itinerary_flightStartStop1_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart_stop1_tit, "field 'itinerary_flightStartStop1_tit'", TextView.class);
    target.itinerary_text_flightstartStop1 = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart_stop1, "field 'itinerary_text_flightstartStop1'", TextView.class);
    target.relative_flightStartStop2 = Utils.findRequiredViewAsType(source, R.id.event_relative_flightStart_stop2, "field 'relative_flightStartStop2'", RelativeLayout.class);
    target.itinerary_icon_flightStartStop2 = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_flightStart_stop2, "field 'itinerary_icon_flightStartStop2'", ImageView.class);
    target.itinerary_flightStartStop2_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart_stop2_tit, "field 'itinerary_flightStartStop2_tit'", TextView.class);
    target.itinerary_text_flightstartStop2 = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart_stop2, "field 'itinerary_text_flightstartStop2'", TextView.class);
    target.relative_flightEnd = Utils.findRequiredViewAsType(source, R.id.event_relative_flightEnd, "field 'relative_flightEnd'", RelativeLayout.class);
    target.itinerary_icon_flightEnd = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_flightEnd, "field 'itinerary_icon_flightEnd'", ImageView.class);
    target.itinerary_flightEnd_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightEnd_tit, "field 'itinerary_flightEnd_tit'", TextView.class);
    target.itinerary_text_flightEnd = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightEnd, "field 'itinerary_text_flightEnd'", TextView.class);
    target.relative_flightEndStop1 = Utils.findRequiredViewAsType(source, R.id.event_relative_flightEnd_stop1, "field 'relative_flightEndStop1'", RelativeLayout.class);
    target.itinerary_icon_flightEndStop1 = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_flightEnd_stop1, "field 'itinerary_icon_flightEndStop1'", ImageView.class);
    target.itinerary_flightEndStop1_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightEnd_stop1_tit, "field 'itinerary_flightEndStop1_tit'", TextView.class);
    target.itinerary_text_flightEndStop1 = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightEnd_stop1, "field 'itinerary_text_flightEndStop1'", TextView.class);
    target.relative_flightEndStop2 = Utils.findRequiredViewAsType(source, R.id.event_relative_flightEnd_stop2, "field 'relative_flightEndStop2'", RelativeLayout.class);
    target.itinerary_icon_flightEndStop2 = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_flightEnd_stop2, "field 'itinerary_icon_flightEndStop2'", ImageView.class);
    target.itinerary_flightEndStop2_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightEnd_stop2_tit, "field 'itinerary_flightEndStop2_tit'", TextView.class);
    target.itinerary_text_flightEndStop2 = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightEnd_stop2, "field 'itinerary_text_flightEndStop2'", TextView.class);
    // The only Button bound here; like the other views it is only found, and this class attaches
    // no click listener to it.
    target.drop_itinerary = Utils.findRequiredViewAsType(source, R.id.drop_itinerary, "field 'drop_itinerary'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local before the null check, so the check and the field clearing act
    // on the same reference.
    T target = this.target;
    // A second unbind on the same binding ends here with IllegalStateException instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled in the same order they were assigned in the constructor. Any field added
    // there needs a matching line here, or it keeps a reference to the old view.
    target.img_qr = null;
    target.confinumber = null;
    target.layout_confirm = null;
    target.layout_itinerary = null;
    target.coment_title = null;
    target.coments = null;
    target.title = null;
    target.city = null;
    target.itinerary_icon_adress = null;
    target.itinerary_adress_tit = null;
    target.itinerary_adress = null;
    target.itinerary_icon_date = null;
    target.itinerary_date_tit = null;
    target.itinerary_date = null;
    target.itinerary_icon_host = null;
    target.itinerary_host_tit = null;
    target.itinerary_host = null;
    target.relative_flightStart = null;
    target.itinerary_icon_flightStart = null;
    target.itinerary_flightStart_tit = null;
    target.itinerary_text_flightstart = null;
    target.relative_flightStartStop1 = null;
    target.itinerary_icon_flightStartStop1 = null;
    target.itinerary_flightStartStop1_tit = null;
    target.itinerary_text_flightstartStop1 = null;
    target.relative_flightStartStop2 = null;
    target.itinerary_icon_flightStartStop2 = null;
    target.itinerary_flightStartStop2_tit = null;
    target.itinerary_text_flightstartStop2 = null;
    target.relative_flightEnd = null;
    target.itinerary_icon_flightEnd = null;
    target.itinerary_flightEnd_tit = null;
    target.itinerary_text_flightEnd = null;
    target.relative_flightEndStop1 = null;
    target.itinerary_icon_flightEndStop1 = null;
    target.itinerary_flightEndStop1_tit = null;
    target.itinerary_text_flightEndStop1 = null;
    target.relative_flightEndStop2 = null;
    target.itinerary_icon_flightEndStop2 = null;
    target.itinerary_flightEndStop2_tit = null;
    target.itinerary_text_flightEndStop2 = null;
    target.drop_itinerary = null;

    // Nulling target last both releases the fragment and arms the guard above for any later call.
    this.target = null;
  }
}
