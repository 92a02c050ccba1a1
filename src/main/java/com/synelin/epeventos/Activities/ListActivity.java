/*
 * Hosts one list screen chosen by the "intent" extra: notifications, promotions, itinerary or
 * myevents. Each of these puts its fragment into the list frame and sets the matching title. The
 * toolbar color comes from the stored UI color, which is read before the fragment is chosen, and
 * the toolbar's up arrow finishes the activity. Whenever the extra is present, its value is logged
 * as a screen view in Firebase Analytics.
 */
package com.synelin.epeventos.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.epeventos.Fragments.EventFragment;
import com.synelin.epeventos.Fragments.ItineraryFragment;
import com.synelin.epeventos.Fragments.NotificationsFragment;
import com.synelin.epeventos.Fragments.PromotionsFragment;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Utilities.MyApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ListActivity extends AppCompatActivity {

    private static String TAG = ListActivity.class.getName();

    /**
     * Filled by ButterKnife.bind in onCreate, which has to run before the toolbar is used as the
     * action bar.
     */
    @BindView(R.id.list_toolbar)
    Toolbar toolbar;
    FragmentTransaction ft;
    /**
     * Read from shared preferences in loadLocalData; each is null when its key is missing.
     */
    String uiColor, lastSite;
    /**
     * Holds the extra's value for the analytics event and stays null without it.
     */
    String fragmentName = null;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        //Set actionbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        loadLocalData();
        stylizeLayout();

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            String intent = extras.getString("intent");
            if (intent != null) {
                fragmentName=intent;
                // A value that matches no case leaves the frame empty, but it is still logged
                // below because fragmentName is set first.
                switch (intent) {
                    case "notifications":
                        //setTitle
                        setTitle(getString(R.string.notifications_title));
                        NotificationsFragment notifFrag = new NotificationsFragment();
                        ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.list_frame, notifFrag);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // commitNow runs the transaction at once. The promotions and itinerary
                        // cases use commit, which queues the transaction to run later on the main
                        // thread.
                        ft.commitNow();
                        break;
                    case "promotions":
                        //setTitle
                        setTitle(getString(R.string.promotions_title));
                        PromotionsFragment promotionsFragment=new PromotionsFragment();
                        ft=getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.list_frame,promotionsFragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.commit();
                        break;
                    case "itinerary":
                        setTitle(getString(R.string.itinerary_title));
                        ItineraryFragment itineraryFragment=new ItineraryFragment();
                        ft=getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.list_frame,itineraryFragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.commit();
                        break;
                    case "myevents":
                        setTitle(getString(R.string.myevents_title));
                        EventFragment eventFragment=new EventFragment();
                        ft=getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.list_frame,eventFragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.commitNow();
                        break;
                }
            }
        }

        //Back method
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Analytics event
        firebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
        // Without the extra no analytics event is sent.
        if(fragmentName!=null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, fragmentName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Screen");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }

    /*
     * Style method
     * */
    private void stylizeLayout() {
        // Skipped when no color is stored; a malformed value makes Color.parseColor throw.
        if(uiColor !=null){
            int color=Color.parseColor(uiColor);
            //ToolBar
            toolbar.setBackgroundColor(color);
        }
    }

    @Override
    public void onBackPressed() {
        // Reads the framework fragment manager's back stack. An empty stack closes the activity;
        // otherwise one entry is popped.
        int count = getFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /*
    * Load initial data
    * */
    private void loadLocalData() {
        MyApp myApp = (MyApp) getApplicationContext();
        //Obtener SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences(myApp.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        // The keys come from MyApp getters, and both values default to null when missing.
        uiColor = sharedPreferences.getString(myApp.getUiColor(), null);
        lastSite = sharedPreferences.getString(myApp.getLastSite(), null);
    }
}
