/*
 * Shows an editable form of emergency-contact and medical profile details, pre-filled from the
 * app's shared preferences. onCreateView inflates the layout and looks up the seven text fields.
 * It then calls loadLocalData to read the saved values and the UI color into fields, tints every
 * text field with that color, and finally calls putDataUI to copy the saved values into the text
 * fields. The getters read back the current text so the owner of this page can collect what the
 * user typed; they need onCreateView to have run first, since the field references are set only
 * there.
 */
package com.synelin.epeventos.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.synelin.epeventos.R;
import com.synelin.epeventos.Utilities.MyApp;

public class EditProfilePageEmergency extends Fragment {

    EditText emergencyNameText;
    EditText emergencyPhoneText;
    EditText emergencyCityText;
    EditText allergiesText;
    EditText bloodTypeText;
    EditText medicIssueText;
    EditText donateText;

    /**
     * Values read by loadLocalData; each stays null when its preference key is absent, and
     * putDataUI uses that to leave the matching field untouched.
     */
    String emergencyName;
    String emergencyPhone;
    String emergencyCity;
    String allergies;
    String bloodType;
    String medicIssue;
    String donate;
    /**
     * Color string read from preferences and passed to Color.parseColor, which accepts forms like
     * #RRGGBB; null means no tint is applied.
     */
    private String color;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.editprofile_emergency, container, false);

        emergencyNameText = (EditText) view.findViewById(R.id.editprofile_emergencyContact);
        emergencyPhoneText = (EditText) view.findViewById(R.id.editprofile_emergency_phone);
        emergencyCityText = (EditText) view.findViewById(R.id.editprofile_place);
        allergiesText = (EditText) view.findViewById(R.id.editprofile_allergies);
        bloodTypeText = (EditText) view.findViewById(R.id.editprofile_blood);
        medicIssueText = (EditText) view.findViewById(R.id.editprofile_medic);
        donateText = (EditText) view.findViewById(R.id.editprofile_donate);

        // Must run before the tint block and putDataUI below, since both read the fields it fills.
        loadLocalData();

        if (color != null) {
            // mutate() gives this field its own drawable state, so the filter tints only this
            // field's background and not other views sharing the same drawable; SRC_ATOP paints
            // the color only over the drawable's opaque pixels.
            emergencyNameText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            emergencyPhoneText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            emergencyCityText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            allergiesText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            bloodTypeText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            medicIssueText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            donateText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);

        }

        putDataUI();

        return view;
    }


    /**
     * Reads the preferences file whose name MyApp supplies, using MyApp's getters as the key
     * names; getActivity() must be non-null, so this only works while the fragment is attached.
     */
    public void loadLocalData() {

        MyApp myapp = (MyApp) getActivity().getApplication();
        SharedPreferences prefs = getActivity().getSharedPreferences(myapp.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        emergencyName = prefs.getString(myapp.getEmergencyName(), null);
        emergencyPhone = prefs.getString(myapp.getEmergencyPhone(), null);
        emergencyCity = prefs.getString(myapp.getEmergencyCity(), null);
        allergies = prefs.getString(myapp.getAllergies(), null);
        bloodType = prefs.getString(myapp.getBloodType(), null);
        medicIssue = prefs.getString(myapp.getMedicIssue(), null);
        donate = prefs.getString(myapp.getDonate(), null);
        color = prefs.getString(myapp.getUiColor(), null);
    }

    /**
     * Only non-null values are written, so a field with no saved value keeps the content the
     * layout gave it.
     */
    public void putDataUI() {

        if (emergencyName != null) {
            emergencyNameText.setText(emergencyName);
        }
        if (emergencyPhone != null) {
            emergencyPhoneText.setText(emergencyPhone);
        }
        if (emergencyCity != null) {
            emergencyCityText.setText(emergencyCity);
        }
        if (allergies != null) {
            allergiesText.setText(allergies);
        }
        if (bloodType != null) {
            bloodTypeText.setText(bloodType);
        }
        if (medicIssue != null) {
            medicIssueText.setText(medicIssue);
        }
        if (donate != null) {
            donateText.setText(donate);
        }

    }


    /**
     * Each getter returns the field's live text, not the loaded value, so it reflects the user's
     * edits; an empty field gives an empty string, not null.
     */
    public String getEmergencyName() {
        return emergencyNameText.getText().toString();
    }

    public String getEmergencyPhone() {
        return emergencyPhoneText.getText().toString();
    }

    public String getEmergencyCity() {
        return emergencyCityText.getText().toString();
    }

    public String getAllergies() {
        return allergiesText.getText().toString();
    }

    public String getBloodType() {
        return bloodTypeText.getText().toString();
    }

    public String getMedicIssue() {
        return medicIssueText.getText().toString();
    }

    public String getDonate() {
        return donateText.getText().toString();
    }
}
