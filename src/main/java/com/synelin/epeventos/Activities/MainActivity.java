/*
 * Shows the signed-in guest's event dashboard for one selected site, with a navigation drawer for
 * switching sites and opening the other screens. Profile fields and styling live in shared
 * preferences: loadLocalData fills the activity fields, changeSite, updateLocalData and the
 * push-key callbacks change them, and saveLocalData writes them back. When online at creation, it
 * refreshes the local tables through DBUtility and the guest record through the LoopBack server,
 * then rebuilds the event list and site menu from the DBHelper tables; offline, it builds them
 * straight from those tables. Logout ends the server session, clears preferences, asks for this
 * device to be removed from the push group, and then opens the login screen.
 */
package com.synelin.epeventos.Activities;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.synelin.epeventos.Adapters.DashboardAdapter;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.Guest;
import com.synelin.epeventos.Repository.GuestRepository;
import com.synelin.epeventos.Repository.Itinerary;
import com.synelin.epeventos.Repository.Notification;
import com.synelin.epeventos.Repository.RestAdapterExtended;
import com.synelin.epeventos.Repository.Site;
import com.synelin.epeventos.Repository.UserRepository;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DBUtility;
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.MyApp;
import com.synelin.epeventos.Utilities.RecyclerItemClickListener;
import com.synelin.epeventos.Utilities.SiteHolder;
import com.synelin.epeventos.Utilities.StringParser;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.strongloop.android.loopback.callbacks.ObjectCallback;
import com.strongloop.android.loopback.callbacks.VoidCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer listener, so onNavigationItemSelected receives both the fixed menu items
 * and the site items that buildMenu adds at run time.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Used as the log tag throughout and also handed to DBUtility in updateDB.
     */
    private static String TAG = MainActivity.class.getName();

    @BindView(R.id.main_toolbar)
    Toolbar toolbar;
    @BindView(R.id.main_collapsinglayout)
    CollapsingToolbarLayout collapsingLayout;
    @BindView(R.id.main_drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.main_recyclerview)
    RecyclerView recyclerView;
    // the row listener of the list on screen, removed before the next list gets its own
    RecyclerItemClickListener itemClickListener;
    @BindView(R.id.main_swipelayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.main_navigationView)
    NavigationView navigationView;
    @BindView(R.id.main_picture)
    CircleImageView profileAvatar;
    @BindView(R.id.main_relative)
    RelativeLayout relativeLayout;
    @BindView(R.id.main_name)
    TextView fullName;
    @BindView(R.id.main_background)
    ImageView background;
    @BindView(R.id.main_brand)
    ImageView logo;

    View navigationHeader;
    Menu navigationMenu;
    TextView fullNameNavigation;
    ImageView logoNavigation;
    ImageView backgroundNavigation;
    CircleImageView profileAvatarNavigation;
    RelativeLayout relativeNavigation;
    ImageView arrowNavigation;

    /**
     * Number of notifications with status "new" for the current site. getSites and changeSite set
     * it, and onCreateOptionsMenu draws it into the toolbar icon, so every change must be followed
     * by invalidateOptionsMenu for the badge to update.
     */
    Integer countNoti = 0;
    ArrayList<Event> eventArrayList = new ArrayList<>();
    /**
     * Replaced by a fresh adapter each time inflateDashboard runs.
     */
    DashboardAdapter dashboardAdapter;
    DBHelper db;
    /**
     * Site entries built by the last getSites call, each with the drawer menu id it was given.
     * onNavigationItemSelected searches this list to turn a clicked id back into a site.
     */
    ArrayList<SiteHolder> sitesmenu ;
    /**
     * Records which of the two drawer groups is showing: true for the site list, false for the
     * regular items. onNavigationArrowClick flips it, and buildMenu resets it to false.
     */
    boolean isSitesOpen = false;

    /**
     * Read from preferences. It serves as the LoopBack guest id and forms the user half of the
     * push group name organizationId@userId.
     */
    String userId;
    /**
     * Site color string fed to Color.parseColor, which accepts "#RRGGBB" or "#AARRGGBB".
     * notificationIcon strips the '#' and prepends the alpha "B3", which yields a valid
     * eight-digit color only when this value has six hex digits.
     */
    String uiColor;
    /**
     * Id of the selected site, used to query the dashboard and to pick the badge count. While it
     * is null, getSites switches to the first site it finds.
     */
    String lastSite;
    String firstName;
    String lastName;
    String profilePicture;
    /**
     * Image URLs of the current site, loaded with Picasso into the header and the drawer header.
     */
    String logoURL;
    String backgroundURL;

    /**
     * These profile fields are not displayed here. They are copied from the server record in
     * updateLocalData and written to preferences by saveLocalData along with everything else.
     */
    String company;
    String specialty;
    String mobile;
    String office;
    String officeExt;
    String email;
    String birth;
    String city;
    String work;
    String emergencyName;
    String emergencyPhone;
    String emergencyCity;
    String allergies;
    String bloodType;
    String medicIssue;
    String donate;
    /**
     * Semicolon-separated list of "organizationId@key" pairs, for example "orgA@k1;orgB@k2".
     * getNotification_key picks out the pair for the current organization.
     */
    String notification_key;

    /**
     * Assigned near the end of onCreate. onResume runs after onCreate, so the instance is set
     * before onResume logs its first screen view.
     */
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because ButterKnife finds the @BindView ids in the
        // inflated layout; every view field used below depends on it.
        ButterKnife.bind(this);

        // Loaded first, so that userId, lastSite, uiColor and the names are in place for
        // stylizeLayout, updateDB and updateLocalData further down.
        loadLocalData();
        // Needs to be created before any getEvents, getSites or checkItineraries call below, since
        // they all query it.
        db = new DBHelper(this);

        //Initialize toolbar
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            // The default title is hidden; the collapsing header's own name and logo views carry
            // that information instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        //Initialize drawerlayout
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state.
        toggle.syncState();

        //Initialize navigation
        navigationView.setNavigationItemSelectedListener(this);
        // The header views are looked up by hand on the header returned at index 0, not through
        // @BindView.
        navigationHeader = navigationView.getHeaderView(0);

        //Initialize navigation menu
        navigationMenu = navigationView.getMenu();

        relativeNavigation = (RelativeLayout) navigationHeader.findViewById(R.id.navigation_main_header);
        fullNameNavigation = (TextView) navigationHeader.findViewById(R.id.navigation_header_name);
        logoNavigation = (ImageView) navigationHeader.findViewById(R.id.navigation_header_brand);
        backgroundNavigation = (ImageView) navigationHeader.findViewById(R.id.navigation_header_background);
        profileAvatarNavigation = (CircleImageView) navigationHeader.findViewById(R.id.navigation_header_profile);
        arrowNavigation = (ImageView) navigationHeader.findViewById(R.id.navigation_header_arrow);


        // Must come after the header lookups, because it colors relativeNavigation and loads
        // images into the header views found just above.
        stylizeLayout();

        //Check for internet connection
        if(!isOnline()){
            //If no internet show message
            toastMessage(getString(R.string.notConnected));
            // Offline start: the list and the site menu are built only from the tables already on
            // the device, and no spinner is shown.
            getEvents();
            getSites();
        }else{
            //If there is internet update data
            swipeLayout.setRefreshing(true);
            // Redraws the toolbar badge from the countNoti value loaded so far.
            invalidateOptionsMenu();
            // The spinner set just above is turned off only in updateDB's completion callback.
            // updateLocalData fetches the guest record at the same time, independently of the
            // table refresh.
            updateDB();
            updateLocalData();
        }

        //Swipe layout action
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Check for internet connection
                if(!isOnline()){
                    //If no internet show message
                    toastMessage(getString(R.string.notConnected));
                    // Nothing else will stop the spinner on this path, so it is stopped here at
                    // once.
                    swipeLayout.setRefreshing(false);
                }else{
                    //If there is internet update data
                    swipeLayout.setRefreshing(true);
                    invalidateOptionsMenu();
                    updateDB();
                }
            }
        });

        firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted to the status bar each time the activity
        // is created.
        notificationManager.cancelAll();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_notifications);
        menuItem.setIcon(notificationIcon(countNoti));
        return true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar bell opens the same list screen as the drawer's Notifications item;
        // ListActivity picks its content from the "intent" extra.
        if(item.getItemId() == R.id.menu_notifications){
            Intent notificationIntent = new Intent(this, ListActivity.class);
            notificationIntent.putExtra("intent", "notifications");
            startActivity(notificationIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_logout) {
            logout();
        } else if (id == R.id.nav_profile) {
            Intent profileIntent = new Intent(this, SubActivity.class);
            profileIntent.putExtra("intent", "profile");
            startActivity(profileIntent);
        } else if (id == R.id.nav_about) {
            Intent aboutIntent = new Intent(this, AboutTermsActivity.class);
            aboutIntent.putExtra("show", "about");
            startActivity(aboutIntent);
        } else if (id == R.id.nav_notifications) {
            Intent notificationIntent = new Intent(this, ListActivity.class);
            notificationIntent.putExtra("intent", "notifications");
            startActivity(notificationIntent);
        } else if (id == R.id.nav_promotions) {
            Intent promotionIntent = new Intent(this, ListActivity.class);
            promotionIntent.putExtra("intent", "promotions");
            startActivity(promotionIntent);
        } else if (id == R.id.nav_myEvents) {
            Intent eventsIntent = new Intent(this, ListActivity.class);
            eventsIntent.putExtra("intent", "myevents");
            startActivity(eventsIntent);
        }else if (id == R.id.nav_itinerary) {
            Intent itineraryIntent = new Intent(this, ListActivity.class);
            itineraryIntent.putExtra("intent", "itinerary");
            startActivity(itineraryIntent);
        } else {

            // Site items carry ids from 100 upward, assigned in getSites. The first entry whose id
            // matches switches the site, and the loop stops there.
            for(SiteHolder site : sitesmenu){
                if(site.getMenuId() == id){
                    changeSite(site);
                    break;
                }
            }
        }

        // The drawer closes after every selection, including logout and site switches. Returning
        // true marks the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
       // A back press first closes an open drawer; only a press with the drawer closed leaves the
       // activity.
       if(drawerLayout.isDrawerOpen(GravityCompat.START)){
           drawerLayout.closeDrawer(GravityCompat.START);
       }else{
           super.onBackPressed();
       }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume, so values saved to preferences while another screen was in
        // front show up here. The list and menu are then rebuilt from the tables.
        loadLocalData();
        invalidateOptionsMenu();
        refreshUserUI();
        getEvents();
        getSites();


        Bundle params = new Bundle();
        params.putString("item_name", "MainActivity");
        params.putString("item_category", "Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    //Check if there is internet connection
    private boolean isOnline() {
        // getActiveNetworkInfo returns null when there is no default network.
        // isConnectedOrConnecting is also true while a connection is still being set up, so a
        // request made afterwards can still fail.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    //Shows snack message
    private void snackMessage(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.login_username), message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }
    //Shows toast message
    private void toastMessage(String message){
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The single button both dismisses the dialog and calls logout, so any message shown through
     * this method ends the session when acknowledged.
     */
    private void dialogMessage(String title, String message, String positive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //changeSite and refresh all the elements when site is changed
    private void changeSite(SiteHolder siteHolder){
        // Order matters here. The fields are set and saved first, then the layout is restyled and
        // the list and menu are rebuilt for the new lastSite. Because lastSite is no longer null,
        // the getSites call below does not call changeSite again.
        lastSite = siteHolder.getId();
        uiColor = siteHolder.getColor();
        logoURL = siteHolder.getLogo();
        backgroundURL = siteHolder.getBg();
        countNoti = siteHolder.getNotifications();
        // Persisting lastSite means the next launch opens the same site, even when offline.
        saveLocalData();
        stylizeLayout();
        getEvents();
        getSites();
        // Itineraries are pruned on every site switch as well as after each table refresh.
        checkItineraries();
        invalidateOptionsMenu();
        // Records the choice on the server in the background. Failures are only logged, and the
        // local choice stands either way.
        updateOnServer();

        Bundle params = new Bundle();
        params.putString("item_name", siteHolder.getTitle());
        params.putString("item_id", siteHolder.getId());
        params.putString("item_category", "Site");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    /**
     * Each block runs only when its value is non-null, so missing values leave the layout's
     * defaults in place. Color.parseColor throws IllegalArgumentException for a string it cannot
     * read.
     */
    private void stylizeLayout(){
        if(uiColor != null) {
            int color = Color.parseColor(uiColor);
            collapsingLayout.setBackgroundColor(color);
            collapsingLayout.setContentScrimColor(color);
            collapsingLayout.setStatusBarScrimColor(color);
            // Tints the drawer item icons with the site color.
            navigationView.setItemIconTintList(ColorStateList.valueOf(color));
            relativeLayout.setBackgroundColor(color);
            relativeNavigation.setBackgroundColor(color);
            swipeLayout.setColorSchemeColors(color);
        }
        if(firstName != null){
            // lastName defaults to "" in loadLocalData, and after a server update it can be null;
            // either way a missing last name is left out rather than shown as "null".
            String name = firstName + (lastName != null ? " " + lastName : "");
            fullName.setText(name);
            fullNameNavigation.setText(name);
        }
        if(profilePicture != null){
            // Picasso loads images asynchronously, and each target view gets its own request.
            Picasso.with(this).load(profilePicture).into(profileAvatar);
            Picasso.with(this).load(profilePicture).into(profileAvatarNavigation);
        }
        if (logoURL != null) {
            Picasso.with(this).load(logoURL).into(logo);
            Picasso.with(this).load(logoURL).into(logoNavigation);
        }
        if(backgroundURL != null){
            Picasso.with(this).load(backgroundURL).into(backgroundNavigation);
            Picasso.with(this).load(backgroundURL).into(background);
        }
    }

    /**
     * Repeats the name and avatar steps of stylizeLayout without touching colors, logo or
     * background. It runs after the server profile arrives and on every resume.
     */
    public void refreshUserUI(){
        if(firstName != null) {
            String name = firstName + (lastName != null ? " " + lastName : "");
            fullName.setText(name);
            fullNameNavigation.setText(name);
        }
        if(profilePicture != null){
            Picasso.with(this).load(profilePicture).into(profileAvatar);
            Picasso.with(this).load(profilePicture).into(profileAvatarNavigation);
        }
    }

    /**
     * Takes two server round trips: it fetches the guest record, sets only last_site, and saves
     * the whole record back. Either failure is logged and nothing else happens.
     */
    private void updateOnServer(){
        final MyApp app = (MyApp) getApplicationContext();
        RestAdapterExtended adapter = app.getLoopBackAdapter();
        GuestRepository guestRepository = adapter.createRepository(GuestRepository.class);
        guestRepository.findById(userId, new ObjectCallback<Guest>() {
            @Override
            public void onSuccess(Guest object) {
                object.setLast_site(lastSite);
                object.save(new VoidCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "Error en conexion en actualizar usuario", t);
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                Log.e(TAG, "Error en conexion en actualizar usuario", t);
            }
        });
    }

    //Fetch user data from the server
    private void updateLocalData(){
        final MyApp app = (MyApp) getApplicationContext();
        RestAdapterExtended adapter = app.getLoopBackAdapter();
        GuestRepository guestRepository = adapter.createRepository(GuestRepository.class);
        guestRepository.findById(userId, new ObjectCallback<Guest>() {
            @Override
            public void onSuccess(Guest guest) {
                firstName = guest.getFirstName();
                lastName = guest.getLastName();
                profilePicture = guest.getProfile();
                company = guest.getCompany();
                specialty = guest.getSpecialty();
                mobile = guest.getPhone_personal();
                office = guest.getPhone_office();
                officeExt = guest.getPhone_office_ext();
                email = guest.getEmail_personal();
                birth = String.valueOf(guest.getBirth());
                city = guest.getCity();
                work = guest.getAddress_work();
                emergencyName = guest.getEmergency_name();
                emergencyPhone = guest.getEmergency_phone();
                emergencyCity = guest.getEmergency_city();
                allergies = guest.getAllergies();
                bloodType = guest.getBlood_type();
                medicIssue = guest.getMedic_issue();
                donate = guest.getDonate();
                notification_key = guest.getNotification_key();
                saveLocalData();
                refreshUserUI();
                updateNotificationKey();
            }

            @Override
            public void onError(Throwable t) {
                Log.e(TAG, "Error en conexion en actualizar usuario", t);
            }
        });
    }

    private void loadLocalData(){
        MyApp app = (MyApp) getApplicationContext();
        // The file name and every key come from MyApp, so all
        // screens that share these values must use the same getters.
        SharedPreferences prefs =  getSharedPreferences(app.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        // Any key that is absent reads as null; lastName alone falls back to "".
        userId = prefs.getString(app.getUserId_2(), null);
        firstName= prefs.getString(app.getFirstName(), null);
        lastName = prefs.getString(app.getLastName(), "");
        profilePicture = prefs.getString(app.getProfilePicture(), null);
        uiColor = prefs.getString(app.getUiColor(), null);
        lastSite = prefs.getString(app.getLastSite(), null);
        logoURL = prefs.getString(app.getLogoURL(), null);
        backgroundURL = prefs.getString(app.getBackgroundURL(), null);

        company = prefs.getString(app.getCompany(), null);
        specialty = prefs.getString(app.getSpecialty(), null);
        mobile = prefs.getString(app.getMobile(), null);
        office = prefs.getString(app.getOffice(), null);
        officeExt = prefs.getString(app.getOfficeExt(), null);
        email = prefs.getString(app.getEmail(), null);
        birth = prefs.getString(app.getBirth(), null);
        city = prefs.getString(app.getCity(), null);
        work = prefs.getString(app.getWork(), null);
        emergencyName = prefs.getString(app.getEmergencyName(), null);
        emergencyPhone = prefs.getString(app.getEmergencyPhone(), null);
        emergencyCity = prefs.getString(app.getEmergencyCity(), null);
        allergies = prefs.getString(app.getAllergies(), null);
        bloodType = prefs.getString(app.getBloodType(), null);
        medicIssue = prefs.getString(app.getMedicIssue(), null);
        donate = prefs.getString(app.getDonate(), null);
        notification_key = prefs.getString(app.getNotification_key(), null);
    }
    //Save user data inside local storage
    private void saveLocalData(){
        MyApp app = (MyApp) getApplicationContext();
        SharedPreferences prefs =  getSharedPreferences(app.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString(app.getUserId_2(), userId);
        e.putString(app.getFirstName(), firstName);
        e.putString(app.getLastName(), lastName);
        e.putString(app.getProfilePicture(), profilePicture);
        e.putString(app.getUiColor(), uiColor);
        e.putString(app.getLastSite(), lastSite);
        e.putString(app.getLogoURL(), logoURL);
        e.putString(app.getBackgroundURL(), backgroundURL);

        e.putString(app.getCompany(), company);
        e.putString(app.getSpecialty(), specialty);
        e.putString(app.getMobile(), mobile);
        e.putString(app.getOffice(), office);
        e.putString(app.getOfficeExt(), officeExt);
        e.putString(app.getEmail(), email);
        e.putString(app.getBirth(), birth);
        e.putString(app.getCity(), city);
        e.putString(app.getWork(), work);
        e.putString(app.getEmergencyName(), emergencyName);
        e.putString(app.getEmergencyPhone(), emergencyPhone);
        e.putString(app.getEmergencyCity(), emergencyCity);
        e.putString(app.getAllergies(), allergies);
        e.putString(app.getBloodType(), bloodType);
        e.putString(app.getMedicIssue(), medicIssue);
        e.putString(app.getDonate(), donate);
        e.putString(app.getNotification_key(), notification_key);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a loadLocalData call right after it sees the new values.
        e.apply();
    }
    //Clear all local data upon logout
    private void clearLocalData(){
        MyApp app = (MyApp) getApplicationContext();
        SharedPreferences prefs =  getSharedPreferences(app.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString(app.getUserId_2(), null);
        e.putString(app.getFirstName(), null);
        e.putString(app.getLastName(), null);
        e.putString(app.getProfilePicture(), null);
        e.putString(app.getUiColor(), null);
        e.putString(app.getLastSite(), null);
        e.putString(app.getLogoURL(), null);
        e.putString(app.getBackgroundURL(), null);

        e.putString(app.getCompany(), null);
        e.putString(app.getSpecialty(), null);
        e.putString(app.getMobile(), null);
        e.putString(app.getOffice(), null);
        e.putString(app.getOfficeExt(), null);
        e.putString(app.getEmail(), null);
        e.putString(app.getBirth(), null);
        e.putString(app.getCity(), null);
        e.putString(app.getWork(), null);
        e.putString(app.getEmergencyName(), null);
        e.putString(app.getEmergencyPhone(), null);
        e.putString(app.getEmergencyCity(), null);
        e.putString(app.getAllergies(), null);
        e.putString(app.getBloodType(), null);
        e.putString(app.getMedicIssue(), null);
        e.putString(app.getDonate(), null);
        e.putString(app.getNotification_key(), null);
        e.apply();
    }


    //Remove itineraries whose event ended more than 240 days ago
    private void checkItineraries(){

        ArrayList<Itinerary> itineraries = db.getAllItinerarys();
        Date now = new Date();
        for(Itinerary it : itineraries){
            Event event = db.getEventById(it.getEventId());
            Date dayevent = new StringParser(event.getEnd_time().toString()).getDate();
            dayevent = new DateUtility(dayevent).calculatedays(240);
            if(now.after(dayevent)){
                db.dropItineraryById(it.getID());
            }
        }
    }

    /**
     * If the stored list has a key for the current organization, it posts an "add" of this device
     * token to that group. If that request fails, it posts a "create" for a group named
     * organizationId@userId and writes the returned key into the guest's key list on the server
     * and locally. With no key for the organization, no request is sent at all.
     */
    private void updateNotificationKey(){
        final MyApp application = (MyApp) getApplicationContext();
        final String key = getNotification_key(notification_key);
        if(key != null) {
            Map<String, Object> jsonParams = new HashMap<>();
            ArrayList<String> devices = new ArrayList<>();
            // The device token is read from FirebaseInstanceId at the moment the request is built.
            devices.add(FirebaseInstanceId.getInstance().getToken());
            jsonParams.put("operation", "add");
            // The group name ties organization and user together, for example "org1@u42" for
            // organization "org1" and user "u42".
            jsonParams.put("notification_key_name", application.getOrganizationId() + "@" + userId);
            jsonParams.put("notification_key", key);
            jsonParams.put("registration_ids", new JSONArray(devices));
            // The body is posted as JSON; the headers come from the getHeaders override at the end
            // of this request.
            JsonObjectRequest addRequest = new JsonObjectRequest(Request.Method.POST, application.getCreateGroup(),
                    new JSONObject(jsonParams),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d(TAG, "Device added successfully");
                                Log.d(TAG, response.toString());
                                // Only checks that the reply has a notification_key. A reply
                                // without one goes to the catch block, and preferences are not
                                // saved again here.
                                response.getString("notification_key");
                                saveLocalData();
                            } catch (JSONException e) {
                                Log.e(TAG, "Error at adding device on catch", e);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Reached on any failed add, network errors included, and answered by
                    // requesting a new group.
                    Log.e(TAG, "Error at adding device", error);
                    //Adding failed, create a new device group instead
                    Map<String, Object> jsonParams = new HashMap<>();
                    ArrayList<String> devices = new ArrayList<>();
                    devices.add(FirebaseInstanceId.getInstance().getToken());
                    jsonParams.put("operation", "create");
                    jsonParams.put("notification_key_name", application.getOrganizationId() + "@" + userId);
                    jsonParams.put("registration_ids", new JSONArray(devices));
                    JsonObjectRequest createRequest = new JsonObjectRequest(Request.Method.POST, application.getCreateGroup(),
                            new JSONObject(jsonParams),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        Log.d(TAG, response.toString());
                                        final String nKey = response.getString("notification_key");
                                        RestAdapterExtended adapter = application.getLoopBackAdapter();
                                        final GuestRepository guestRepository = adapter.createRepository(GuestRepository.class);
                                        guestRepository.findById(userId, new ObjectCallback<Guest>() {
                                            @Override
                                            public void onSuccess(Guest guest) {
                                                // Rewrites only the current organization's entry.
                                                // For example, "orgA@old;orgB@x" with organization
                                                // orgA and a new key "new" becomes
                                                // "orgA@new;orgB@x". Every entry must contain '@'.
                                                // If no entry matches, the list is saved back
                                                // unchanged.
                                                String[] array = guest.getNotification_key().split(";");
                                                String keysToSave = "";
                                                for (String s : array) {
                                                    String[] orgKey = s.split("@");
                                                    if (orgKey[0].equals(application.getOrganizationId())) {
                                                        orgKey[1] = nKey;
                                                    }
                                                    // The first entry is written without a separator,
                                                    // and later ones are joined with ";".
                                                    if (keysToSave.length() < 1) {
                                                        keysToSave = orgKey[0] + "@" + orgKey[1];
                                                    } else {
                                                        keysToSave = keysToSave + ";" + orgKey[0] + "@" + orgKey[1];
                                                    }
                                                }
                                                guest.setNotification_key(keysToSave);
                                                // The field is updated before the save, so
                                                // saveLocalData in onSuccess persists the new list.
                                                // If the save fails, the field holds the new list
                                                // but preferences keep the old one.
                                                notification_key = guest.getNotification_key();
                                                guest.save(new VoidCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        saveLocalData();
                                                        Log.d(TAG, "Device group created successfully");
                                                    }

                                                    @Override
                                                    public void onError(Throwable t) {
                                                        Log.e(TAG, "Errot at saving user", t);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(Throwable t) {
                                                Log.e(TAG, "Error at geting user", t);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        Log.e(TAG, "Error at creating group on catch", e);
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG, "Errot at creating group", error);
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("Content-Type", "application/json");
                            params.put("Authorization", "key=" + application.getServerKey());
                            params.put("project_id", application.getSenderId());
                            return params;
                        }
                    };
                    // Each request builds a new queue with Volley.newRequestQueue rather than
                    // sharing one.
                    Volley.newRequestQueue(getApplicationContext()).add(createRequest);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json");
                    params.put("Authorization", "key=" + application.getServerKey());
                    params.put("project_id", application.getSenderId());
                    return params;
                }
            };
            Volley.newRequestQueue(getApplicationContext()).add(addRequest);
        }
    }

    /**
     * DBUtility refreshes the tables for this user. Its callback stops the spinner, rebuilds the
     * list and menu from the new rows, and prunes old itineraries, in that order.
     */
    private void updateDB(){
        DBUtility dbUtility = new DBUtility(this, TAG, userId);
        dbUtility.updateTables(new DBUtility.onUpdated() {
            @Override
            public void didFinishUpdating() {
                Log.d(TAG, "tables updated");
                swipeLayout.setRefreshing(false);
                getEvents();
                getSites();
                checkItineraries();
            }
        });
    }

    /**
     * Has the public (View) signature that an android:onClick layout attribute requires. It
     * switches the drawer between the site list and the regular items and turns the header arrow
     * by 180 degrees to show which is open.
     */
    public void onNavigationArrowClick(View view){
        if(isSitesOpen){
            navigationMenu.setGroupVisible(R.id.navigation_menu_sites, false);
            navigationMenu.setGroupVisible(R.id.navigation_menu_items, true);
            arrowNavigation.setRotation(0);
            isSitesOpen = false;
        }else{
            navigationMenu.setGroupVisible(R.id.navigation_menu_sites, true);
            navigationMenu.setGroupVisible(R.id.navigation_menu_items, false);
            arrowNavigation.setRotation(180);
            isSitesOpen = true;
        }
    }

    /**
     * Builds one SiteHolder per stored site, with its count of notifications that match the site
     * id and have status "new". Menu ids start at 100 and go up by one in table order, so three
     * sites get 100, 101 and 102.
     */
    private void getSites(){

        ArrayList<Site> sites = db.getAllSites();
        ArrayList<SiteHolder> holder = new ArrayList<>();
        ArrayList<Notification> notifications = db.getAllNotifications();

        int menusId = 100;
        for(Site site : sites){
            int count = 0;

            for(Notification noti : notifications){
                if(noti.getSiteId().equals(site.getID()) && noti.getStatus().equals("new")){
                    count++;
                }
            }
            if(site.getID().equals(lastSite)){
                // Only the current site's count sets countNoti and the drawer badge. For example,
                // 5 shows "5", 150 shows "+99", and 0 clears the text.
                countNoti = count;

                // The badge is the Notifications drawer item's action view, cast to TextView.
                TextView notitext = (TextView) navigationMenu.findItem(R.id.nav_notifications).getActionView();
                if(countNoti > 0 && countNoti < 100){
                    notitext.setText(String.valueOf(countNoti));
                }else if(countNoti > 99){
                    notitext.setText("+99");
                }else{
                    notitext.setText(null);
                }
            }

            SiteHolder siteHolder = new SiteHolder(site.getID(), menusId, site.getTitle(), site.getColor(), site.getImage_cover(), site.getImage_bg(), count );
            holder.add(siteHolder);
            menusId++;
        }

            // The menu is rebuilt before sitesmenu is replaced. Both come from the same holder
            // list, so every menu id can be found in sitesmenu.
            buildMenu(holder);
            sitesmenu = holder;
            invalidateOptionsMenu();
        // First-run choice: with no site selected and at least one stored, the first site in table
        // order is chosen. changeSite then calls getSites again, and because lastSite is now set,
        // that second pass does not recurse.
        if(lastSite == null && holder.size() > 0) {
            changeSite(holder.get(0));
        }
    }

    private void buildMenu(ArrayList<SiteHolder> siteHolders){

        // Clears all previous site entries so a rebuild does not duplicate them. With an empty
        // list nothing is added, and the group visibility and arrow are left as they were.
        navigationMenu.removeGroup(R.id.navigation_menu_sites);
        if(siteHolders.size() > 0) {
            for (SiteHolder siteHolder : siteHolders) {
                if (siteHolder.getNotifications() > 0){
                    navigationMenu.add(R.id.navigation_menu_sites, siteHolder.getMenuId(), Menu.NONE, siteHolder.getTitle());
                    String title = siteHolder.getTitle();
                    String counter = Integer.toString(siteHolder.getNotifications());
                    // Example: title "Expo" and count 3 give "Expo  3 ", length 8. The spans run
                    // from 8 - (1 + 2) = 5 to 8, covering " 3 ": the space before the digits, the
                    // digits, and the trailing space. The count is drawn in white on a colored
                    // block.
                    String newString = title + "  " + counter + " " ;
                    SpannableString newTitle = new SpannableString(newString);
                    if(uiColor != null) {
                        newTitle.setSpan(new BackgroundColorSpan(Color.parseColor(uiColor)), (newString.length() - (counter.length() + 2)), (newString.length()), 0);
                    }else {
                        // Without a site color, the count block falls back to dark grey.
                        newTitle.setSpan(new BackgroundColorSpan(Color.parseColor("#444444")), (newString.length() - (counter.length() + 2)), (newString.length()), 0);
                    }
                    newTitle.setSpan(new ForegroundColorSpan(Color.WHITE), (newString.length() - (counter.length() + 2)), (newString.length()), 0);
                    navigationMenu.findItem(siteHolder.getMenuId()).setTitle(newTitle);
                }else{
                    navigationMenu.add(R.id.navigation_menu_sites, siteHolder.getMenuId(), Menu.NONE, siteHolder.getTitle());
                    String title = siteHolder.getTitle();
                    navigationMenu.findItem(siteHolder.getMenuId()).setTitle(title);
                }

            }

            // After a rebuild, the drawer shows the regular items again with the arrow reset.
            navigationMenu.setGroupVisible(R.id.navigation_menu_items, true);
            navigationMenu.setGroupVisible(R.id.navigation_menu_sites, false);
            arrowNavigation.setRotation(0);
            isSitesOpen = false;
        }
    }
    //Renders the notification icon with its counter into a drawable
    private Drawable notificationIcon(Integer count){
        View view = LayoutInflater.from(this).inflate(R.layout.notification_item,null);
        TextView counttext = (TextView) view.findViewById(R.id.noti_count);
        ImageView iconView = (ImageView) view.findViewById(R.id.ic_nav);
        String iconcolor;
        if(uiColor != null) {
            iconcolor = uiColor.replace("#","");
            // Example: uiColor "#1E88E5" becomes "#B31E88E5". The alpha B3 is 179 of 255, about 70
            // percent opacity.
            iconcolor = "#B3" + iconcolor;
        }else{
            iconcolor = "#B3444444";
        }
        iconView.setColorFilter(Color.parseColor(iconcolor));

        if (count > 0 && count < 10) {
            counttext.setText(count.toString());
        }else if(count >= 10){
            counttext.setText("+9");
        }

        // The view has no parent, so it is measured with UNSPECIFIED to take its natural size. It
        // is then laid out at that size so the drawing cache has non-zero bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A copy of the cached bitmap is taken, so the drawable does not depend on the cache,
        // which is turned off on the next line.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(),bitmap);
    }

    private void getEvents(){

        // Rows come from DBHelper for the current lastSite, which is null until a site has been
        // chosen.
        ArrayList<Event> events =  db.getDashboard(lastSite);
        inflateDashboard(events);

    }

    private void inflateDashboard(final ArrayList<Event> events){

        Log.d(TAG, "Events: "+String.valueOf(events.size()));
        // The previous row listener is removed first. Without this, each rebuild would add another
        // listener, and one tap would start EventActivity several times.
        recyclerView.removeOnItemTouchListener(itemClickListener);
        if (events.size()>0) {
            // Sorts newest start time first: compare returns date2.compareTo(date1), so later
            // dates come earlier in the list.
            Collections.sort(events, new Comparator<Event>() {
                @Override
                public int compare(Event o1, Event o2) {
                    Date date1 = new StringParser(String.valueOf(o1.getStart_time())).getDate();
                    Date date2 = new StringParser(String.valueOf(o2.getStart_time())).getDate();
                    return date2.compareTo(date1);
                }
            });

            // The boolean passed to DashboardAdapter is false for a non-empty list and true in the
            // empty branch below.
            dashboardAdapter = new DashboardAdapter(events, MainActivity.this, false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(dashboardAdapter);

            recyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    Log.e("Position", String.valueOf(position));
                    Log.e("Eventos", String.valueOf(events.size()));
                    // Taps at a position outside the events list are ignored.
                    if (position < events.size()) {

                        Intent eventIntent = new Intent(MainActivity.this, EventActivity.class);
                        eventIntent.putExtra("id", events.get(position).getID());
                        // With CLEAR_TOP, if EventActivity is already in the task, the activities
                        // above it are closed instead of another copy being stacked.
                        eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        Bundle params = new Bundle();
                        params.putString("item_name", events.get(position).getTitle());
                        params.putString("item_id", events.get(position).getID());
                        params.putString("item_category", "Event");
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                        startActivity(eventIntent);
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }else{
            // No row listener is added for an empty list; the old one was already removed above,
            // so taps do nothing.
            dashboardAdapter = new DashboardAdapter(events, MainActivity.this, true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(dashboardAdapter);
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then ends the server session. On both
     * success and failure it clears the adapter's organization and token, clears preferences, and
     * sends a push-group removal when a key exists. Every completed path dismisses the dialog and
     * opens the login screen.
     */
    private void logout() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.main_logout));
        progressDialog.setMessage(getString(R.string.main_logout_message));
        progressDialog.setCancelable(false);
        progressDialog.show();

        final MyApp application = (MyApp) getApplicationContext();
        final RestAdapterExtended adapter = application.getLoopBackAdapter();
        UserRepository userRepository = adapter.createRepository(UserRepository.class);
        userRepository.logout(new VoidCallback(){
            @Override
            public void onSuccess() {
                try {
                    adapter.clearOrganizationId();
                    adapter.clearAccessToken();
                    // The key is read from the notification_key field before clearLocalData runs.
                    // clearLocalData empties only the stored preferences, not this field.
                    String nKey = getNotification_key(notification_key);
                    clearLocalData();
                    // Only the success path drops these local tables; the error path below leaves
                    // them as they are.
                    MainActivity.this.db.dropEvents();
                    MainActivity.this.db.dropInvitations();
                    MainActivity.this.db.dropNotifications();
                    MainActivity.this.db.dropPromotions();
                    MainActivity.this.db.dropSites();
                    MainActivity.this.db.dropPromoInvitations();
                    MainActivity.this.db.dropFlights();
                    MainActivity.this.db.dropSpeakers();

                    if(nKey != null){
                        Map<String, Object> jsonParams = new HashMap<>();
                        ArrayList<String> devices = new ArrayList<>();
                        devices.add(FirebaseInstanceId.getInstance().getToken());
                        // Asks for this device token to be removed from the organization's group.
                        // The response is only logged, and every outcome, including a reply
                        // without a key or a network error, ends on the login screen.
                        jsonParams.put("operation", "remove");
                        jsonParams.put("notification_key_name", application.getOrganizationId() + "@" + userId);
                        jsonParams.put("notification_key", nKey);
                        jsonParams.put("registration_ids", new JSONArray(devices));
                        JsonObjectRequest removeRequest = new JsonObjectRequest(Request.Method.POST, application.getCreateGroup(),
                                new JSONObject(jsonParams),
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            progressDialog.dismiss();
                                            Log.d(TAG, response.toString());
                                            response.getString("notification_key");
                                            startLoginActivity();
                                        } catch (JSONException e) {
                                            progressDialog.dismiss();
                                            Log.e(TAG, "Errot at deleting device from group", e);
                                            startLoginActivity();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                Log.e(TAG, "Errot at deleting device from group", error);
                                startLoginActivity();
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("Content-Type", "application/json");
                                params.put("Authorization", "key=" + application.getServerKey());
                                params.put("project_id", application.getSenderId());
                                return params;
                            }
                        };
                        Volley.newRequestQueue(getApplicationContext()).add(removeRequest);
                    }else{
                        // With no group key, there is no push request to wait for, so this path
                        // closes the progress dialog and goes straight to login.
                        progressDialog.dismiss();
                        startLoginActivity();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error at logging out", e);
                }
            }

            @Override
            public void onError(Throwable t) {
                try {
                    adapter.clearOrganizationId();
                    adapter.clearAccessToken();
                    String nKey = getNotification_key(notification_key);
                    clearLocalData();
                    if(nKey != null){
                        Map<String, Object> jsonParams = new HashMap<>();
                        ArrayList<String> devices = new ArrayList<>();
                        devices.add(FirebaseInstanceId.getInstance().getToken());
                        jsonParams.put("operation", "remove");
                        jsonParams.put("notification_key_name", application.getOrganizationId() + "@" + userId);
                        jsonParams.put("notification_key", nKey);
                        jsonParams.put("registration_ids", new JSONArray(devices));
                        JsonObjectRequest removeRequest = new JsonObjectRequest(Request.Method.POST, application.getCreateGroup(),
                                new JSONObject(jsonParams),
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            progressDialog.dismiss();
                                            Log.d(TAG, response.toString());
                                            response.getString("notification_key");
                                            startLoginActivity();
                                        } catch (JSONException e) {
                                            progressDialog.dismiss();
                                            Log.e(TAG, "Errot at deleting device from group", e);
                                            startLoginActivity();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                Log.e(TAG, "Errot at deleting device from group", error);
                                startLoginActivity();
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("Content-Type", "application/json");
                                params.put("Authorization", "key=" + application.getServerKey());
                                params.put("project_id", application.getSenderId());
                                return params;
                            }
                        };
                        Volley.newRequestQueue(getApplicationContext()).add(removeRequest);
                    }else{
                        progressDialog.dismiss();
                        startLoginActivity();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error at logging out", e);
                }
            }
        });
    }

    //Returns the key stored for the current organization in a "org@key;org@key" list
    private String getNotification_key(String keyList) {
        if(keyList != null) {
            MyApp application = (MyApp) getApplicationContext();
            String key = null;
            String[] array = keyList.split(";");
            for (int x = 0; x < array.length; x++) {
                String[] orgKey = array[x].split("@");
                if (orgKey[0].equals(application.getOrganizationId())) {
                    key = orgKey[1];
                    break;
                }
            }
            return key;
        }else{
            return null;
        }
    }

    private void startLoginActivity(){
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
        // finish removes the dashboard from the back stack, so pressing back on the login screen
        // does not return here.
        finish();
    }

}
