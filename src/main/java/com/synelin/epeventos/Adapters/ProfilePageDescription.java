/*
 * Shows the user's stored contact and personal profile details in a fragment. onCreateView finds
 * the nine text views, then loadLocalData reads each value from the app's private
 * shared-preferences file under a key name taken from MyApp, and putDataUI copies the values into
 * the views. The fields carry the values between those two calls. A value that is absent is shown
 * as a dash, and the birth value is reformatted as a date before it is shown.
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
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.MyApp;
import com.synelin.epeventos.Utilities.StringParser;

public class ProfilePageDescription extends Fragment{

    /**
     * Raw strings read from shared preferences; each stays null when nothing is stored under its
     * key, and putDataUI turns that null into a dash.
     */
    private String mobile, office, officeExt, email;
    private String birth, city, work, speciality, company;

    private TextView mobileText, officeText, office_extText, emailText;
    private TextView birthText, cityText, addressText, specialityText, companyText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.profile_description,container,false);

        mobileText = (TextView) rootView.findViewById(R.id.profile_mobile);
        officeText = (TextView) rootView.findViewById(R.id.profile_office);
        office_extText = (TextView) rootView.findViewById(R.id.profile_office_ext);
        emailText = (TextView) rootView.findViewById(R.id.profile_email);

        birthText = (TextView) rootView.findViewById(R.id.profile_birth);
        cityText = (TextView) rootView.findViewById(R.id.profile_city);
        addressText = (TextView) rootView.findViewById(R.id.profile_address);
        specialityText = (TextView) rootView.findViewById(R.id.profile_speciality);
        companyText = (TextView) rootView.findViewById(R.id.profile_company);

        // The views must be found before this pair runs, and loading must come before display; in
        // the reverse order every field would still be null and all nine views would show a dash.
        loadLocalData();
        putDataUI();

        return rootView;

    }

    /**
     * Must run while the fragment is attached, because getActivity() supplies both the MyApp
     * instance and the preferences; the file name and every key come from MyApp's getters.
     */
    public void loadLocalData(){

        MyApp myApp = (MyApp)getActivity().getApplication();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(myApp.getSharedPreferencesFile(), Context.MODE_PRIVATE);

        mobile = sharedPreferences.getString(myApp.getMobile(),null);
        office = sharedPreferences.getString(myApp.getOffice(),null);
        officeExt = sharedPreferences.getString(myApp.getOfficeExt(),null);
        email = sharedPreferences.getString(myApp.getEmail(),null);

        birth = sharedPreferences.getString(myApp.getBirth(),null);
        city = sharedPreferences.getString(myApp.getCity(),null);
        work = sharedPreferences.getString(myApp.getWork(),null);
        speciality = sharedPreferences.getString(myApp.getSpecialty(),null);
        company = sharedPreferences.getString(myApp.getCompany(),null);

    }

    public void putDataUI(){

        // Only null falls back to the dash; an empty stored string is not null, so it leaves the
        // view blank.
        if(mobile!=null){
            mobileText.setText(mobile);
        }else{
            mobileText.setText("-");
        }
        if(office!=null){
            officeText.setText(office);
        }else{
            officeText.setText("-");
        }
        if(officeExt!=null){
            office_extText.setText(officeExt);
        }else{
            office_extText.setText("-");
        }
        if(email!=null){
            emailText.setText(email);
        }else{
            emailText.setText("-");
        }


        // Unlike the other fields, the birth string is parsed by StringParser and reformatted by
        // DateUtility, so it must be stored in a form StringParser accepts.
        if(birth!=null){
            DateUtility dateUtility = new DateUtility(new StringParser(birth).getDate());
            birthText.setText(dateUtility.getSimpleDate());
        }else{
            birthText.setText("-");
        }
        if(city!=null){
            cityText.setText(city);
        }else{
            cityText.setText("-");
        }
        // The value stored under the work key is the one written into the address view.
        if(work!=null){
            addressText.setText(work);
        }else{
            addressText.setText("-");
        }
        if(speciality!=null){
            specialityText.setText(speciality);
        }else{
            specialityText.setText("-");
        }
        if(company!=null){
            companyText.setText(company);
        }else{
            companyText.setText("-");
        }

    }

}
