/*
 * Wires ResumConfirmFragment's annotated view fields to views in its inflated layout, and clears
 * them again. The constructor looks up each id in the given root view and stores the result in the
 * matching field. unbind sets every field and the stored target to null, so a second unbind throws
 * IllegalStateException.
 */
package com.synelin.epeventos.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.epeventos.R;

public class ResumConfirmFragment_ViewBinding<T extends ResumConfirmFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ResumConfirmFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.confirm_title = Utils.findRequiredViewAsType(source, R.id.confirm_title, "field 'confirm_title'", TextView.class);
    target.confirm_date = Utils.findRequiredViewAsType(source, R.id.confirm_date, "field 'confirm_date'", TextView.class);
    target.confirm_city = Utils.findRequiredViewAsType(source, R.id.confirm_city, "field 'confirm_city'", TextView.class);
    target.coment_content = Utils.findRequiredViewAsType(source, R.id.coment_content, "field 'coment_content'", LinearLayout.class);
    // Field names do not always follow the ids: confirm_coment_tit goes to confirmuser_tit,
    // ticketslabel to label_tickets and tickettext to confirm_tickets.
    target.confirmuser_tit = Utils.findRequiredViewAsType(source, R.id.confirm_coment_tit, "field 'confirmuser_tit'", TextView.class);
    target.confirm_usercomment = Utils.findRequiredViewAsType(source, R.id.confirm_usercomment, "field 'confirm_usercomment'", TextView.class);
    target.label_tickets = Utils.findRequiredViewAsType(source, R.id.ticketslabel, "field 'label_tickets'", TextView.class);
    target.confirm_tickets = Utils.findRequiredViewAsType(source, R.id.tickettext, "field 'confirm_tickets'", TextView.class);
    target.confirm_check = Utils.findRequiredViewAsType(source, R.id.check_confirm, "field 'confirm_check'", AppCompatCheckBox.class);
    target.confirm_termins = Utils.findRequiredViewAsType(source, R.id.termins_text, "field 'confirm_termins'", TextView.class);
    target.confirm_asistance = Utils.findRequiredViewAsType(source, R.id.confirm_asistance_button, "field 'confirm_asistance'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.confirm_title = null;
    target.confirm_date = null;
    target.confirm_city = null;
    target.coment_content = null;
    target.confirmuser_tit = null;
    target.confirm_usercomment = null;
    target.label_tickets = null;
    target.confirm_tickets = null;
    target.confirm_check = null;
    target.confirm_termins = null;
    target.confirm_asistance = null;

    this.target = null;
  }
}
