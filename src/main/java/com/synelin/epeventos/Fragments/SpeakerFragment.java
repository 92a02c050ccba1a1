package com.synelin.epeventos.Fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.epeventos.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows one speaker's details, passed in the fragment's arguments under the same keys that
 * SpeakerActivity reads from its intent extras.
 */
public class SpeakerFragment extends Fragment {
    @BindView(R.id.speaker_name)
    TextView speakername;
    @BindView(R.id.speaker_title)
    TextView speakertitle;
    @BindView(R.id.speaker_description)
    JustifiedTextView speakerdescription;
    @BindView(R.id.speaker_photo)
    CircleImageView speakerphoto;
    @BindView(R.id.speaker_bgImg)
    ImageView background;
    @BindView(R.id.speaker_bg)
    RelativeLayout content_bg;

    /**
     * Picasso holds a Target only weakly, so the fragment keeps it until the background arrives.
     */
    private Target backgroundTarget;

    public SpeakerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_speaker, container, false);
        ButterKnife.bind(this, view);

        // With no arguments, the views keep their layout defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            speakername.setText(bundle.getString("firstname_speaker") + " " + bundle.getString("lastname_speaker"));
            speakertitle.setText(bundle.getString("title_speaker"));
            speakerdescription.setText(bundle.getString("description_speaker"));

            // As in SpeakerAdapter, a speaker without a photo keeps the placeholder.
            if (bundle.getString("photo_speaker") != null) {
                Picasso.with(getActivity()).load(bundle.getString("photo_speaker")).into(speakerphoto);
            }
            backgroundTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // As in SpeakerActivity, the bitmap becomes the container's background.
                    content_bg.setBackground(new BitmapDrawable(bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            Picasso.with(getActivity()).load(bundle.getString("backgroundURL")).into(backgroundTarget);
        }
        return view;
    }
}
