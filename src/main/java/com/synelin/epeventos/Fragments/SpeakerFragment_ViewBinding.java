/*
 * Binds and releases six views of SpeakerFragment for ButterKnife. The constructor finds the
 * background layout, background image, circular photo, name, title and justified description views
 * by id and stores them in the fragment's fields. unbind sets those fields and the stored target
 * back to null.
 */
package com.synelin.epeventos.Fragments;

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

public class SpeakerFragment_ViewBinding<T extends SpeakerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SpeakerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if an id is absent from the inflated layout, or its view is not of
    // the given class, ButterKnife raises an error naming the quoted field instead of leaving the
    // field null.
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
    // Clearing target at the end of unbind makes a second call fail here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content_bg = null;
    target.background = null;
    target.speakerphoto = null;
    target.speakername = null;
    target.speakertitle = null;
    target.speakerdescription = null;

    this.target = null;
  }
}
