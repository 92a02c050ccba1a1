/*
 * Shows the user's stored emergency and medical details in a fragment. onCreateView finds the
 * seven text views, then loadLocalData reads each value from the app's private shared-preferences
 * file under a key name taken from MyApp, and putDataUI writes the values out. A dash is shown for
 * any value that is absent. The fields carry the values from the load step to the display step, so
 * the two calls must run in that order, after the views are found.
 */
package com.synelin.epeventos.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synelin.epeventos.R;
import com.synelin.epeventos.Utilities.MyApp;

public class ProfilePageEmergency extends Fragment {

    TextView emergencyNameText, emergencyPhoneText, emergencyCityText, allergiesText;
    TextView bloodTypeText, medicIssueText, donateText;

    /**
     * Each stays null when nothing is stored under its key; putDataUI shows such a value as a
     * dash.
     */
    String emergencyName, emergencyPhone, emergencyCity, allergies, bloodType, medicIssue, donate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.profile_emergency, container, false);

        emergencyNameText = (TextView) view.findViewById(R.id.profile_emergencyContact);
        emergencyPhoneText = (TextView) view.findViewById(R.id.profile_emergencyPhone);
        emergencyCityText = (TextView) view.findViewById(R.id.profile_place);
        allergiesText = (TextView) view.findViewById(R.id.profile_allergies);

        bloodTypeText = (TextView) view.findViewById(R.id.profile_blood);
        medicIssueText = (TextView) view.findViewById(R.id.profile_medic);
        donateText = (TextView) view.findViewById(R.id.profile_donate);

        // Order matters: putDataUI reads the fields this load fills and writes into the views
        // found above.
        loadLocalData();
        putDataUI();


        return view;
    }

    /**
     * Must run while the fragment is attached, because getActivity() supplies both the MyApp
     * instance and the preferences.
     */
    public void loadLocalData(){

        MyApp myApp = (MyApp)getActivity().getApplication();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(myApp.getSharedPreferencesFile(), Context.MODE_PRIVATE);

        emergencyName = sharedPreferences.getString(myApp.getEmergencyName(),null);
        emergencyPhone = sharedPreferences.getString(myApp.getEmergencyPhone(),null);
        emergencyCity = sharedPreferences.getString(myApp.getEmergencyCity(),null);
        allergies = sharedPreferences.getString(myApp.getAllergies(),null);

        bloodType = sharedPreferences.getString(myApp.getBloodType(),null);
        medicIssue = sharedPreferences.getString(myApp.getMedicIssue(),null);
        donate = sharedPreferences.getString(myApp.getDonate(),null);

    }

    public void putDataUI(){

        // Only null falls back to the dash; an empty stored string is not null, so it leaves the
        // view blank.
        if(emergencyName!=null){
            emergencyNameText.setText(emergencyName);
        }else{
            emergencyNameText.setText("-");
        }
        if(emergencyPhone!=null){
            emergencyPhoneText.setText(emergencyPhone);
        }else{
            emergencyPhoneText.setText("-");
        }
        if(emergencyCity!=null){
            emergencyCityText.setText(emergencyCity);
        }else{
            emergencyCityText.setText("-");
        }
        if(allergies!=null){
            allergiesText.setText(allergies);
        }else{
            allergiesText.setText("-");
        }


        // Blood type, medical issue and donation answer are shown exactly as stored, with no
        // parsing.
        if(bloodType!=null){
            bloodTypeText.setText(bloodType);
        }else{
            bloodTypeText.setText("-");
        }
        if(medicIssue!=null){
            medicIssueText.setText(medicIssue);
        }else{
            medicIssueText.setText("-");
        }
        if(donate!=null){
            donateText.setText(donate);
        }else{
            donateText.setText("-");
        }

    }

}
