/*
 * Shows the profile editor: the stored first name, last name, photo URL and UI color are read from
 * shared preferences and fill two name fields and a round photo. A tabbed ViewPager backed by
 * EditProfileAdapter holds the other fields. The host reads the result through getEditData, which
 * merges the adapter's Guest with the name fields and the stored photo URL. The host pushes
 * changes in through changeProfilePhoto and changeDateString. Camera and storage permissions are
 * requested when the view is created.
 */
package com.synelin.epeventos.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.synelin.epeventos.Adapters.EditProfileAdapter;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Guest;
import com.synelin.epeventos.Utilities.MyApp;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

public class EditProfileFragment extends Fragment {

    EditText firstnameEdit;
    EditText lastnameEdit;
    CircleImageView photoImg;
    private String firstname;
    private String lastname;
    private String photo;
    private String color;
    EditProfileAdapter editProfileAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editprofile,container,false);
        // This must run before the views are filled, because the null checks below read the fields
        // it sets.
        loadLocalData();
        // Without this call, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);

        photoImg = (CircleImageView)view.findViewById(R.id.editprofile_photo);
        firstnameEdit = (EditText)view.findViewById(R.id.editprofile_firstname);
        lastnameEdit = (EditText)view.findViewById(R.id.editprofile_lastname);

        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.editprofile_tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (color != null){

            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(color));
            // Unselected tabs use the secondary text color, and the selected tab uses the UI
            // color.
            tabLayout.setTabTextColors(getResources().getColor(R.color.textColorSecondary),Color.parseColor(color));
            // mutate() gives this field its own drawable state, so the color filter does not
            // spread to other views that share the same background drawable.
            firstnameEdit.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            lastnameEdit.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);

        }
        if (photo != null){

            // Picasso loads the URL in the background and sets the image when it arrives.
            Picasso.with(getActivity()).load(photo).into(photoImg);
        }
        if (firstname != null){
            firstnameEdit.setText(firstname);
        }
        if (lastname != null){
            lastnameEdit.setText(lastname);
        }

        // The pages are nested inside this fragment, so they are managed by the child fragment
        // manager.
        editProfileAdapter = new EditProfileAdapter(getChildFragmentManager());
        ViewPager viewPager = (ViewPager)view.findViewById(R.id.editprofile_viewpager);
        viewPager.setAdapter(editProfileAdapter);


        // Builds one tab per adapter page, so the adapter must already be set on the pager.
        tabLayout.setupWithViewPager(viewPager);

        checkPermissions();
        return view;
    }

    /**
     * On API 23 and up, each of CAMERA (request code 0) and WRITE_EXTERNAL_STORAGE (request code
     * 1) is requested separately. A request is made only when the permission is not granted and no
     * rationale is due. Results go to the activity, because the activity is passed to
     * requestPermissions.
     */
    public void checkPermissions(){
        //for android version 6 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {

                ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CAMERA}, 0);
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }





    /**
     * Preference keys come from MyApp. A missing key gives null, which leaves the matching view
     * untouched in onCreateView.
     */
    public void loadLocalData(){
        MyApp myApp = (MyApp)getActivity().getApplication();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(myApp.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        firstname = sharedPreferences.getString(myApp.getFirstName(),null);
        lastname = sharedPreferences.getString(myApp.getLastName(),null);
        photo = sharedPreferences.getString(myApp.getProfilePicture(),null);
        color = sharedPreferences.getString(myApp.getUiColor(),null);
    }

    /**
     * Needs onCreateView to have run, because it reads the adapter and the name fields. The
     * returned photo is the URL loaded from preferences, not any bitmap shown through
     * changeProfilePhoto.
     */
    public Guest getEditData(){
        Guest guest = editProfileAdapter.getEditData();
        guest.setFirstName(firstnameEdit.getText().toString());
        guest.setLastName(lastnameEdit.getText().toString());
        guest.setProfile(photo);
        return guest;
    }

    /**
     * Only changes the displayed image. Any exception is logged and not rethrown.
     */
    public void changeProfilePhoto(Bitmap bitmap){

        try {
            photoImg.setImageBitmap(bitmap);

        } catch (Exception e) {

            Log.e("Error", "Error", e);
        }
    }

    /**
     * Inflates savedmenu and hides the change, edit and change-password items, so the rest of that
     * menu stays visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.savedmenu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null){
            MenuItem change = menu.findItem(R.id.menu_change);
            MenuItem edit = menu.findItem(R.id.menu_edit);
            MenuItem changePass = menu.findItem(R.id.cambiar_pass);
            change.setVisible(false);
            edit.setVisible(false);
            changePass.setVisible(false);
        }

    }

    /**
     * Forwards the chosen date to the adapter, which owns the birth date field. It needs
     * editProfileAdapter to be set.
     */
    public void changeDateString(Date date) {
        editProfileAdapter.changeBirth(date);
    }
}
