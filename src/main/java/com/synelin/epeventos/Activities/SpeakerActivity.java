/*
 * Shows one speaker's details taken from the launching Intent's extras: name, title, description,
 * portrait and a background image. Views are bound with ButterKnife right after the layout is set.
 * Text is set at once, while both images load asynchronously through Picasso. The portrait goes
 * straight into its view, and the background reaches the content layout through a Target. A
 * screen-view analytics event is logged whether or not extras were given.
 */
package com.synelin.epeventos.Activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.epeventos.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SpeakerActivity extends AppCompatActivity {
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
    Target backgroundTarget;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker);
        // Must follow setContentView; before it there is no view tree in which to find the
        // annotated ids.
        ButterKnife.bind(this);
        setTitle("Ponentes");

        //Get extras
        Bundle bundle = getIntent().getExtras();
        // Without extras every view keeps its layout default; only the title and the analytics
        // event are set.
        if (bundle != null) {
            // A missing name extra appears as the word "null", since string concatenation turns
            // null into that text; first name "Ana" with no last name shows "Ana null".
            speakername.setText(bundle.getString("firstname_speaker") + " " + bundle.getString("lastname_speaker"));
            speakertitle.setText(bundle.getString("title_speaker"));
            speakerdescription.setText(bundle.getString("description_speaker"));

            // No placeholder or error image is given, so on failure the photo view keeps what the
            // layout put there.
            Picasso.with(this).load(bundle.getString("photo_speaker")).into(speakerphoto);
            // Picasso holds a Target only weakly, so this one is kept in a field until the image
            // arrives.
            Picasso.with(this).load(bundle.getString("backgroundURL")).into(backgroundTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The bitmap becomes the RelativeLayout's background drawable and is stretched
                    // to that layout's bounds.
                    content_bg.setBackground(new BitmapDrawable(bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
        }
        //-----FIREBASE-----
        firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle firebasebundle = new Bundle();
        firebasebundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SpeakerActivity");
        firebasebundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, firebasebundle);
        //-----FIREBASE-----
    }

}
