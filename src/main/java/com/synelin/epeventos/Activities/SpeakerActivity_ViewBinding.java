/*
 * Attaches the six views of the speaker screen to a SpeakerActivity's fields and detaches them
 * again. The constructor fills each field from the given root view and fails if an id is missing
 * or the view has the wrong type. unbind nulls the same fields and then the target, so a second
 * unbind throws.
 */
package com.synelin.epeventos.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.epeventos.R;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SpeakerActivity_ViewBinding<T extends SpeakerActivity> implements Unbinder {
  /**
   * Activity being bound; null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public SpeakerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears only in the exception message when the lookup fails.
    target.content_bg = Utils.findRequiredViewAsType(source, R.id.speaker_bg, "field 'content_bg'", RelativeLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.speaker_bgImg, "field 'background'", ImageView.class);
    target.speakerphoto = Utils.findRequiredViewAsType(source, R.id.speaker_photo, "field 'speakerphoto'", CircleImageView.class);
    target.speakername = Utils.findRequiredViewAsType(source, R.id.speaker_name, "field 'speakername'", TextView.class);
    target.speakertitle = Utils.findRequiredViewAsType(source, R.id.speaker_title, "field 'speakertitle'", TextView.class);
    target.speakerdescription = Utils.findRequiredViewAsType(source, R.id.speaker_description, "field 'speakerdescription'", JustifiedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise have no target to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Clearing the fields lets the views be released while the activity object may still be
    // referenced.
    target.content_bg = null;
    target.background = null;
    target.speakerphoto = null;
    target.speakername = null;
    target.speakertitle = null;
    target.speakerdescription = null;

    this.target = null;
  }
}
