/*
 * Form page for a user's personal and professional details. onCreateView inflates the layout,
 * finds the nine text fields and reads the saved values and an optional UI colour from the app's
 * shared preferences. It then tints the fields with that colour and fills in each field that has a
 * saved value. The getters read each field's current text, except the birth date, which lives in a
 * separate string changed only by setBirth. All getters except getBirth need the view to exist,
 * since the EditText fields are null before onCreateView.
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
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.MyApp;
import com.synelin.epeventos.Utilities.StringParser;

public class EditProfilePageDescription extends Fragment {
    /**
     * Values read from preferences; null means nothing was saved. birth keeps the unformatted date
     * string, while its EditText shows the simple form.
     */
    private String mobile, office, officeExt, email, birth, city, work, speciality, company, color;
    private EditText mobileText, officeText, office_extText, emailText, birthText, cityText, addressText, specialityText, companyText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editprofile_description, container, false);
        /**********************************
         * Views by id editText
         ************************************/
        mobileText = view.findViewById(R.id.editprofile_mobile);
        officeText = view.findViewById(R.id.editprofile_office);
        office_extText = view.findViewById(R.id.editprofile_office_ext);
        emailText = view.findViewById(R.id.editprofile_email);
        birthText = view.findViewById(R.id.editprofile_birth);
        cityText = view.findViewById(R.id.editprofile_city);
        addressText = view.findViewById(R.id.editprofile_address);
        specialityText = view.findViewById(R.id.editprofile_speciality);
        companyText = view.findViewById(R.id.editprofile_company);
        // Must run before the tint and putDataUI, which both read the fields it fills.
        loadLocalData();
        // color must be a string Color.parseColor accepts, such as "#3F51B5"; a malformed value
        // makes parseColor throw IllegalArgumentException.
        if (color != null) {
            // mutate gives this background its own drawable state, so the filter does not spread
            // to other views sharing the same drawable; SRC_ATOP paints the colour only over the
            // background's opaque pixels.
            mobileText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            office_extText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            officeText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            emailText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            birthText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            cityText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            addressText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            specialityText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            companyText.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        }

        // Runs after the lookups, since it writes into the EditText fields found above.
        putDataUI();
        return view;
    }

    public void loadLocalData() {
        // Needs the fragment to be attached, since getActivity returns null otherwise, and MyApp
        // to be the application class for the cast.
        MyApp myApp = ((MyApp) this.getActivity().getApplication());
        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences(myApp.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        // MyApp supplies the preference keys; a key with no stored value gives null.
        mobile = sharedPreferences.getString(myApp.getMobile(), null);
        office = sharedPreferences.getString(myApp.getOffice(), null);
        officeExt = sharedPreferences.getString(myApp.getOfficeExt(), null);
        email = sharedPreferences.getString(myApp.getEmail(), null);
        birth = sharedPreferences.getString(myApp.getBirth(), null);
        city = sharedPreferences.getString(myApp.getCity(), null);
        work = sharedPreferences.getString(myApp.getWork(), null);
        speciality = sharedPreferences.getString(myApp.getSpecialty(), null);
        company = sharedPreferences.getString(myApp.getCompany(), null);
        color = sharedPreferences.getString(myApp.getUiColor(), null);
    }

    public void putDataUI() {
        // A null value leaves the field at its layout default instead of showing "null".
        if (mobile != null) mobileText.setText(mobile);
        if (office != null) officeText.setText(office);
        if (officeExt != null) office_extText.setText(officeExt);
        if (email != null) emailText.setText(email);
        if (birth != null)
            birthText.setText(new DateUtility(new StringParser(birth).getDate()).getSimpleDate());
        if (city != null) cityText.setText(city);
        if (work != null) addressText.setText(work);
        if (speciality != null) specialityText.setText(speciality);
        if (company != null) companyText.setText(company);
    }

    public String getMobile() {
        // Returns what is currently typed, which may be empty but is never null once the view
        // exists.
        return mobileText.getText().toString();
    }

    public String getOffice() {
        return officeText.getText().toString();
    }

    public String getOfficeExt() {
        return office_extText.getText().toString();
    }

    public String getEmail() {
        return emailText.getText().toString();
    }

    /**
     * Returns the stored string, not birthText's content, so typing directly into the birth field
     * does not change the result.
     */
    public String getBirth() {
        return birth;
    }

    public String getCity() {
        return cityText.getText().toString();
    }

    public String getWork() {
        return addressText.getText().toString();
    }

    public String getSpeciality() {
        return specialityText.getText().toString();
    }

    public String getCompany() {
        return companyText.getText().toString();
    }

    /**
     * Keeps the display and the stored value in step: the first argument is shown, and the second
     * is what getBirth returns; EditProfileAdapter.changeBirth passes both forms of one Date.
     */
    public void setBirth(String dateFormated, String dateString) {
        birthText.setText(dateFormated);
        birth = dateString;
    }

}
