/*
 * Builds the profile screen from values stored in the app's preferences. The header and tab
 * colours come from the stored UI colour, the background and profile photo are loaded by URL with
 * Picasso, and the name is built from first and last name. A ViewPager with ProfilePageAdapter
 * supplies the pages, and the TabLayout takes its tabs from it. onCreateView only inflates the
 * layout; everything else happens in onViewCreated, which calls loadLocalData first because every
 * later step reads the fields it sets.
 */
package com.synelin.epeventos.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelin.epeventos.Adapters.ProfilePageAdapter;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Utilities.MyApp;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends Fragment {

    private String color;
    private String bgUrl;
    private String photo;
    private String firstname;
    private String lastname;

    /**
     * Set in onAttach from the host activity; the cast fails there if the host is not a
     * FragmentActivity.
     */
    FragmentActivity fragmentActivity;
    View view;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadLocalData();
        RelativeLayout header = view.findViewById(R.id.profile_header);
        ImageView bgImg = view.findViewById(R.id.profile_bg);
        CircleImageView photoImg = view.findViewById(R.id.profile_photo);
        TextView name = view.findViewById(R.id.profile_name);
        TabLayout tabLayout = view.findViewById(R.id.profile_tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // An argument reload set to true makes the photo be fetched again instead of taken from
        // Picasso's cache; without arguments it stays false.
        boolean reloadImage = false;
        Bundle extras = getArguments();

        if (extras != null) {
            reloadImage = extras.getBoolean("reload");
        }

        // With no stored colour, the header and tabs keep the layout's own colours. A stored value
        // must be a string that Color.parseColor accepts, and it is parsed three times.
        if (color != null) {
            header.setBackground(new ColorDrawable(Color.parseColor(color)));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(color));
            tabLayout.setTabTextColors(getResources().getColor(R.color.textColorSecondary), Color.parseColor(color));

        }

        if (bgUrl != null) {
            Picasso.with(getActivity()).load(bgUrl).into(bgImg);
        }

        if (photo != null) {
            if (reloadImage) {
                Picasso picasso = Picasso.with(getActivity());
                // invalidate drops the cached image for this URL, so a new picture stored under
                // the same address is downloaded instead of the old one being shown.
                picasso.invalidate(photo);
                picasso.load(photo).into(photoImg);
            } else {
                Picasso.with(getActivity()).load(photo).into(photoImg);

            }

        }

        // Only firstname is checked before the full name is shown; a missing lastname is left out.
        if (firstname != null) {
            name.setText(firstname + (lastname != null ? " " + lastname : ""));
        }

        ViewPager viewPager = view.findViewById(R.id.profile_viewpager);
        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        viewPager.setAdapter(new ProfilePageAdapter(getChildFragmentManager()));

        // Must follow setAdapter: setupWithViewPager builds the tabs from the adapter's pages and
        // keeps tab selection and swiping in step.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);


        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        fragmentActivity =  (FragmentActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Each value is null when its key was never saved, and onViewCreated skips or leaves out the
     * matching view content in that case.
     */
    public void loadLocalData() {
        MyApp globalVar = ((MyApp) getActivity().getApplication());
        SharedPreferences settings = getActivity().getSharedPreferences(globalVar.getSharedPreferencesFile(), Context.MODE_PRIVATE);

        // obtiene los valores guardados en las preferencias
        color = settings.getString(globalVar.getUiColor(), null);
        bgUrl = settings.getString(globalVar.getBackgroundURL(), null);
        firstname = settings.getString(globalVar.getFirstName(), null);
        lastname = settings.getString(globalVar.getLastName(), null);
        photo = settings.getString(globalVar.getProfilePicture(), null);
    }
}
