/*
 * Supplies the two tabs of a profile-editing pager, a personal page and an emergency page, and
 * combines their contents into one Guest. It keeps a reference to each page's fragment, set both
 * when the pager creates a page and when it re-attaches one. This lets getEditData and changeBirth
 * reach the fragments actually on screen. Both references must be set before data is read.
 */
package com.synelin.epeventos.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.synelin.epeventos.Repository.Guest;
import com.synelin.epeventos.Utilities.DateUtility;

import java.util.Date;

public class EditProfileAdapter extends FragmentPagerAdapter {
    /**
     * Must match the length of tabTitles, since getPageTitle indexes that array by position.
     */
    final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[]{"Perfil", "Emergencia"};
    private EditProfilePageDescription editProfilePageDescription;
    private EditProfilePageEmergency editProfilePageEmergency;

    public EditProfileAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 would return null; getCount keeps the pager to these two.
        Fragment fragment = null;

        if (position == 0) {
            // The fields are set here and, for a page the pager restores without calling getItem,
            // in instantiateItem; getEditData and changeBirth throw if called before both exist.
            editProfilePageDescription = new EditProfilePageDescription();
            fragment = editProfilePageDescription;
        }
        if (position == 1) {
            editProfilePageEmergency = new EditProfilePageEmergency();
            fragment = editProfilePageEmergency;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass hands back the fragment the FragmentManager already holds for this
        // position when there is one, and calls getItem only otherwise.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            editProfilePageDescription = (EditProfilePageDescription) fragment;
        }
        if (position == 1) {
            editProfilePageEmergency = (EditProfilePageEmergency) fragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public Guest getEditData() {
        // Debug log of the stored birth value.
        Log.d("FECHA", String.valueOf(editProfilePageDescription.getBirth()));
        // A fresh Guest built from the pages' current values; fields not set below keep whatever a
        // new Guest holds.
        Guest guest = new Guest();
        //Personal data
        guest.setPhone_personal(editProfilePageDescription.getMobile());
        guest.setPhone_office(editProfilePageDescription.getOffice());
        guest.setPhone_office_ext(editProfilePageDescription.getOfficeExt());
        guest.setEmail_personal(editProfilePageDescription.getEmail());
        // Birth comes from the page's stored string, not from the visible text, so it is the saved
        // value or the last one passed to setBirth.
        guest.setBirth(editProfilePageDescription.getBirth());
        guest.setCity(editProfilePageDescription.getCity());
        guest.setAddress_work(editProfilePageDescription.getWork());

        //Professional data
        guest.setSpecialty(editProfilePageDescription.getSpeciality());
        guest.setCompany(editProfilePageDescription.getCompany());

        //Emergency data
        guest.setEmergency_name(editProfilePageEmergency.getEmergencyName());
        guest.setEmergency_phone(editProfilePageEmergency.getEmergencyPhone());
        guest.setEmergency_city(editProfilePageEmergency.getEmergencyCity());
        guest.setAllergies(editProfilePageEmergency.getAllergies());
        guest.setMedic_issue(editProfilePageEmergency.getMedicIssue());
        guest.setBlood_type(editProfilePageEmergency.getBloodType());
        guest.setDonate(editProfilePageEmergency.getDonate());

        return guest;
    }

    public void changeBirth(Date date) {
        // The page receives two forms of one date: the simple form to display and the string form
        // that getBirth returns.
        editProfilePageDescription.setBirth(new DateUtility(date).getSimpleDate(), new DateUtility(date).getStringDate());
    }

}
