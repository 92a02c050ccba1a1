/*
 * Starts SpeakerActivity with four string extras and reads back its three text views. The name
 * view must join the first and last name with a single space, while the title and description are
 * shown as given.
 */
package com.synelin.epeventos;

import android.content.Intent;
import android.widget.TextView;

import com.synelin.epeventos.Activities.SpeakerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The speaker screen shows the speaker its extras name.
 */
public class SpeakerActivityTest extends AppTestBase {

    @Test
    public void showsTheSpeakerOfItsExtras() {
        Intent intent = new Intent(app, SpeakerActivity.class);
        intent.putExtra("firstname_speaker", "Carla");
        intent.putExtra("lastname_speaker", "Mena");
        intent.putExtra("title_speaker", "Doctora");
        intent.putExtra("description_speaker", "Experta en cardiologia");
        SpeakerActivity speaker = start(SpeakerActivity.class, intent);
        // "Carla" and "Mena" become "Carla Mena"; no title is prefixed to the name.
        assertEquals("Carla Mena", ((TextView) speaker.findViewById(R.id.speaker_name)).getText().toString());
        assertEquals("Doctora", ((TextView) speaker.findViewById(R.id.speaker_title)).getText().toString());
        assertEquals("Experta en cardiologia", ((TextView) speaker.findViewById(R.id.speaker_description)).getText().toString());
    }
}
