/*
 * Connects the fields of an EventPageItinerary to the views of an inflated layout and later
 * releases them, following ButterKnife's Unbinder contract. The constructor looks up each view by
 * its R.id inside source, casts it to its widget class and stores it straight into the matching
 * field of target. unbind sets every one of those fields back to null and forgets target. The two
 * methods must stay in step: a field added to one needs the same line in the other, and a binding
 * can be unbound only once.
 */
package com.synelin.epeventos.Adapters;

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
 * Generic over T so a subclass of EventPageItinerary is bound by the same code. Because the fields
 * of target are assigned from this class, none of the bound fields may be private.
 */
public class EventPageItinerary_ViewBinding<T extends EventPageItinerary> implements Unbinder {
  /**
   * Holds the bound object from construction until unbind. It is null afterwards, which is the
   * state unbind checks before it will run.
   */
  protected T target;

  /**
   * Annotated for the main thread, since it reads and stores Android views. source must be a root
   * that contains every id below. All lookups are required, so the first id that is absent, or
   * whose view is not of the requested class, throws an IllegalStateException. The fields assigned
   * before that point keep their values.
   */
  @UiThread
  public EventPageItinerary_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string only feeds the error message and names the Java field, not the id, so it
    // must be edited together with the field name.
    target.img_qr = Utils.findRequiredViewAsType(source, R.id.event_qr, "field 'img_qr'", ImageView.class);
    // Field names and ids do not always match (confinumber comes from number_iti), so find a view
    // by the id argument rather than by the field name.
    target.confinumber = Utils.findRequiredViewAsType(source, R.id.number_iti, "field 'confinumber'", TextView.class);
    // These three are bound as LinearLayout, so the layout must declare them with that class or
    // the cast check fails.
    target.layout_confirm = Utils.findRequiredViewAsType(source, R.id.layout_confirm, "field 'layout_confirm'", LinearLayout.class);
    target.layout_acepted = Utils.findRequiredViewAsType(source, R.id.layout_acepted, "field 'layout_acepted'", LinearLayout.class);
    target.layout_itinerary = Utils.findRequiredViewAsType(source, R.id.layout_itinerary, "field 'layout_itinerary'", LinearLayout.class);
    // Comment rows come as a title and a text. The user comment row adds an ImageView icon, and
    // each view is cast to the class passed last.
    target.coment_title = Utils.findRequiredViewAsType(source, R.id.event_comments_title, "field 'coment_title'", TextView.class);
    target.coments = Utils.findRequiredViewAsType(source, R.id.event_comments, "field 'coments'", TextView.class);
    target.icon_commentuser = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_commentuser, "field 'icon_commentuser'", ImageView.class);
    target.comentuser_title = Utils.findRequiredViewAsType(source, R.id.event_comentsuser_title, "field 'comentuser_title'", TextView.class);
    target.comentuser = Utils.findRequiredViewAsType(source, R.id.event_comentsuser, "field 'comentuser'", TextView.class);
    target.icon_ntickets = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_ticket, "field 'icon_ntickets'", ImageView.class);
    target.ntickets_tit = Utils.findRequiredViewAsType(source, R.id.confirm_ntickets_tit, "field 'ntickets_tit'", TextView.class);
    target.ntickets = Utils.findRequiredViewAsType(source, R.id.confirm_ntickets, "field 'ntickets'", TextView.class);
    target.indication_tit = Utils.findRequiredViewAsType(source, R.id.event_indication_title, "field 'indication_tit'", TextView.class);
    // changeitinerary and, further down, itinerary_save are the only Button fields. Both are only
    // bound as views here; no click listener is attached.
    target.changeitinerary = Utils.findRequiredViewAsType(source, R.id.change_itinerary, "field 'changeitinerary'", Button.class);
    // From here the itinerary details follow one pattern per row: an ImageView icon, a _tit
    // TextView for the label and a TextView for the value, for address, date and host.
    target.itinerary_titu = Utils.findRequiredViewAsType(source, R.id.itinerary_titu, "field 'itinerary_titu'", TextView.class);
    target.itinerary_icon_adress = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_address, "field 'itinerary_icon_adress'", ImageView.class);
    target.itinerary_adress_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_address_tit, "field 'itinerary_adress_tit'", TextView.class);
    target.itinerary_adress = Utils.findRequiredViewAsType(source, R.id.itinerary_text_address, "field 'itinerary_adress'", TextView.class);
    target.itinerary_icon_date = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_date, "field 'itinerary_icon_date'", ImageView.class);
    target.itinerary_date_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_date_tit, "field 'itinerary_date_tit'", TextView.class);
    target.itinerary_date = Utils.findRequiredViewAsType(source, R.id.itinerary_text_date, "field 'itinerary_date'", TextView.class);
    target.itinerary_icon_host = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_host, "field 'itinerary_icon_host'", ImageView.class);
    target.itinerary_host_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_host_tit, "field 'itinerary_host_tit'", TextView.class);
    target.itinerary_host = Utils.findRequiredViewAsType(source, R.id.itinerary_text_host, "field 'itinerary_host'", TextView.class);
    // Each flight leg has a RelativeLayout wrapper plus an icon, a label and a text, four views in
    // all. The start leg and its two stops come first, then the end leg and its two stops.
    target.relative_flightStart = Utils.findRequiredViewAsType(source, R.id.event_relative_flightStart, "field 'relative_flightStart'", RelativeLayout.class);
    target.itinerary_icon_flightStart = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_flightStart, "field 'itinerary_icon_flightStart'", ImageView.class);
    target.itinerary_flightStart_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart_tit, "field 'itinerary_flightStart_tit'", TextView.class);
    // The field spells flightstart in lower case while the id uses flightStart; the layout must
    // contain the id spelling.
    target.itinerary_text_flightstart = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart, "field 'itinerary_text_flightstart'", TextView.class);
    target.relative_flightStartStop1 = Utils.findRequiredViewAsType(source, R.id.event_relative_flightStart_stop1, "field 'relative_flightStartStop1'", RelativeLayout.class);
    target.itinerary_icon_flightStartStop1 = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_flightStart_stop1, "field 'itinerary_icon_flightStartStop1'", ImageView.class);
    target.itinerary_flightStartStop1_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart_stop1_tit, "field 'itinerary_flightStartStop1_tit'", TextView.class);
    target.itinerary_text_flightstartStop1 = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart_stop1, "field 'itinerary_text_flightstartStop1'", TextView.class);
    target.relative_flightStartStop2 = Utils.findRequiredViewAsType(source, R.id.event_relative_flightStart_stop2, "field 'relative_flightStartStop2'", RelativeLayout.class);
    target.itinerary_icon_flightStartStop2 = Utils.findRequiredViewAsType(source, R.id.itinerary_icon_flightStart_stop2, "field 'itinerary_icon_flightStartStop2'", ImageView.class);
    target.itinerary_flightStartStop2_tit = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart_stop2_tit, "field 'itinerary_flightStartStop2_tit'", TextView.class);
    target.itinerary_text_flightstartStop2 = Utils.findRequiredViewAsType(source, R.id.itinerary_text_flightStart_stop2, "field 'itinerary_text_flightstartStop2'", TextView.class);
    // The end leg repeats the same four-view shape, again followed by two stop rows.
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
    // itinerary_save reads from save_itinerary and savelabel from label_saveiti, so their ids
    // reverse the word order of the field names.
    target.itinerary_save = Utils.findRequiredViewAsType(source, R.id.save_itinerary, "field 'itinerary_save'", Button.class);
    target.savelabel = Utils.findRequiredViewAsType(source, R.id.label_saveiti, "field 'savelabel'", TextView.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must call this version. Otherwise the
   * fields stay set and target is kept.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast here instead of doing nothing, because the first call left target
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops target's references to the views. After this, target no longer
    // reaches the view hierarchy through these fields, and its code must not use them.
    target.img_qr = null;
    target.confinumber = null;
    target.layout_confirm = null;
    target.layout_acepted = null;
    target.layout_itinerary = null;
    target.coment_title = null;
    target.coments = null;
    target.icon_commentuser = null;
    target.comentuser_title = null;
    target.comentuser = null;
    target.icon_ntickets = null;
    target.ntickets_tit = null;
    target.ntickets = null;
    target.indication_tit = null;
    target.changeitinerary = null;
    target.itinerary_titu = null;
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
    target.itinerary_save = null;
    target.savelabel = null;

    // Nulling target marks the binding as used up, which is the state the check above looks for.
    this.target = null;
  }
}
