/*
 * Supplies the description and itinerary pages of an event screen to a tabbed pager. Each page
 * fragment gets the event id and, when there is one, the invitation id through its arguments. The
 * adapter keeps the last description page it built so that onInterested can forward to it.
 */
package com.synelin.epeventos.Adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.Invitation;

public class EventPageAdapter extends FragmentPagerAdapter {

    int pageCount;
    private String[] tabTitles;
    Event event;
    Invitation invitation;
    EventPageDescription eventPageDescription;
    EventPageItinerary eventPageItinerary;

    /**
     * getPageTitle indexes tabTitles by position, so the array needs at least pageCount entries;
     * getItem builds fragments for positions 0 and 1 only.
     */
    public EventPageAdapter(FragmentManager fm, int pageCount, String[] tabTitles, Event event, Invitation invitation){
        super(fm);
        this.pageCount = pageCount;
        this.tabTitles = tabTitles;
        this.event=event;
        this.invitation=invitation;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment=null;

        if (position == 0){
            eventPageDescription  = new EventPageDescription();
            fragment=eventPageDescription;
            Bundle args = new Bundle();
            if (invitation != null){
                args.putString("invitation",invitation.getID());
            }
            // event must be non-null; its id is always put, while the invitation id is added only
            // when an invitation exists.
            args.putString("event",event.getID());
            fragment.setArguments(args);
        }
        if (position == 1){
            eventPageItinerary  = new EventPageItinerary();
            fragment=eventPageItinerary;
            Bundle args = new Bundle();
            if (invitation != null){
                args.putString("invitation",invitation.getID());
            }
            args.putString("event",event.getID());
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }


    /**
     * Forwards to the description page from the latest getItem(0) call; that field is null until
     * the page has been created.
     */
    public void onInterested(){
        eventPageDescription.onInterested();
    }
}
