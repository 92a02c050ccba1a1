/*
 * Signs a user in against a LoopBack backend and checks that the user holds the guest role in the
 * app's organization. It then registers this device in a Firebase notification group, caches the
 * profile in shared preferences and opens the main screen. onCreate restores remembered
 * credentials, and onEnterClick copies the form into fields before calling authenticate.
 * authenticate chains asynchronous callbacks: login, then guest lookup, then a team role query,
 * then a group create or add request, then a save of the guest record. Callbacks fill the String
 * fields that saveLocalData later persists, and each branch that ends with an error dismisses the
 * progress dialog and shows a dialog.
 */
package com.synelin.epeventos.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Guest;
import com.synelin.epeventos.Repository.GuestRepository;
import com.synelin.epeventos.Repository.RestAdapterExtended;
import com.synelin.epeventos.Repository.User;
import com.synelin.epeventos.Repository.UserRepository;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.MyApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.strongloop.android.loopback.AccessToken;
import com.strongloop.android.loopback.callbacks.ObjectCallback;
import com.strongloop.android.loopback.callbacks.VoidCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the data of one login attempt in plain fields, so that the nested callbacks
 * in authenticate can fill them and saveLocalData can persist them at the end of the chain.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Used as the log tag for every Log call in the callbacks; it holds the fully qualified class
     * name.
     */
    private static String TAG = LoginActivity.class.getName();

    /**
     * The three view fields are injected by ButterKnife.bind in onCreate and stay null until that
     * call runs.
     */
    @BindView(R.id.login_remember)
    CheckBox rememberBox;
    @BindView(R.id.login_username)
    EditText usernameField;
    @BindView(R.id.login_password)
    EditText passwordField;

    /**
     * userName and password come from the form in onEnterClick, and the others are set from the
     * access token or the fetched guest record. Any field a path leaves unset is still null when
     * saveLocalData writes it, and putString with a null value acts like removing that key.
     */
    String userName, firstName, lastName, password, email, profilePicture, uiColor, lastSite, logoURL, backgroundURL,
            company, specialty, mobile, office, officeExt, birth, city, work, organizationId, userId, authorization,
            emergencyName, emergencyPhone, emergencyCity, allergies, bloodType, medicIssue, donate, notification_key;
    /**
     * Snapshot of the checkbox at click time; saveLocalData uses it to choose between storing and
     * clearing the saved credentials.
     */
    boolean remember;
    DBHelper db;
    /**
     * Set in onCreate and used only to log the screen view event there.
     */
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag and setContentView come before ButterKnife.bind, because
        // binding needs the inflated views to exist.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        db = new DBHelper(this);
        MyApp myapp = (MyApp) getApplicationContext();
        // The preference file name and key names all come from MyApp, so saveLocalData and the
        // restore below read and write the same entries.
        SharedPreferences sharedPreferences = getSharedPreferences(myapp.getSharedPreferencesFile(), MODE_PRIVATE);
        // The checkbox takes the stored remember flag, which defaults to false when the key was
        // never written or was removed by saveLocalData.
        rememberBox.setChecked(sharedPreferences.getBoolean(myapp.getRemember(), false));
        // Credentials are prefilled only when remembered; when remember was off, saveLocalData
        // removed these keys, so the fields would get empty strings anyway.
        if (rememberBox.isChecked()) {
            usernameField.setText(sharedPreferences.getString(myapp.getUserName(), ""));
            passwordField.setText(sharedPreferences.getString(myapp.getPassword(), ""));
        }
        // Sets the font to the default typeface and then masks the characters with a password
        // transformation, so the field hides its input while using the normal font.
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        // This is only a warning at startup; onEnterClick checks connectivity again before any
        // request is sent.
        if (!isOnline())
            snackMessage(getString(R.string.notConnected));

        // Logs one view_item analytics event that names this screen and tags it with the category
        // Screen.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "LoginActivity");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    /**
     * The snackbar is anchored to the username field, from which Snackbar finds a parent view to
     * show itself in.
     */
    private void snackMessage(String message) {
        Snackbar.make(findViewById(R.id.login_username), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Short toast, used when the user taps enter while offline.
     */
    private void toastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a dialog with a single button that only dismisses it; authenticate uses it for every
     * error it reports to the user.
     */
    private void dialogMessage(String title, String message, String ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * getActiveNetworkInfo gives null when there is no active network, which counts as offline; a
     * network that is still connecting counts as online.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Reads the form only when online, so authenticate works with this attempt's values; offline,
     * only a toast is shown and no request is made. Empty username or password is not checked here
     * and goes to the server as typed.
     */
    public void onEnterClick(View v) {
        if (isOnline()) {
            userName = usernameField.getText().toString();
            password = passwordField.getText().toString();
            remember = rememberBox.isChecked();
            authenticate();
        } else
            toastMessage(getString(R.string.notConnected));
    }

    /**
     * Opens the recovery screen without finishing this one, so going back returns to the login
     * form.
     */
    public void onRecoveryClick(View v) {
        Intent recoveryIntent = new Intent(this, RecoveryActivity.class);
        startActivity(recoveryIntent);
    }

    /**
     * Writes the whole login result in one editor and commits it with apply. It must run only
     * after authenticate has filled the fields, and each of the three success paths calls it right
     * after the guest record is saved.
     */
    private void saveLocalData() {
        MyApp myapp = (MyApp) getApplicationContext();
        SharedPreferences sharedPreferences = getSharedPreferences(myapp.getSharedPreferencesFile(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // With remember on, the username, password and flag are stored for the next onCreate; with
        // it off, all three keys are removed, so a later launch shows empty fields and an
        // unchecked box.
        if (this.remember) {
            editor.putString(myapp.getUserName(), this.userName);
            editor.putString(myapp.getPassword(), this.password);
            editor.putBoolean(myapp.getRemember(), this.remember);
        } else {
            editor.remove(myapp.getUserName());
            editor.remove(myapp.getPassword());
            editor.remove(myapp.getRemember());
        }
        // These two entries use literal key strings instead of MyApp getters, so any reader must
        // use the same literals; authoritation holds the access token id.
        editor.putString("organizationId", this.organizationId);
        editor.putString("authoritation", this.authorization);
        // Every field below is written on each login, so values from an earlier user are
        // overwritten, or removed when the new value is null.
        editor.putString(myapp.getUserId_2(), this.userId);
        editor.putString(myapp.getFirstName(), this.firstName);
        editor.putString(myapp.getLastName(), this.lastName);
        editor.putString(myapp.getProfilePicture(), this.profilePicture);
        editor.putString(myapp.getUiColor(), this.uiColor);
        editor.putString(myapp.getLastSite(), this.lastSite);
        editor.putString(myapp.getLogoURL(), this.logoURL);
        editor.putString(myapp.getBackgroundURL(), this.backgroundURL);
        editor.putString(myapp.getCompany(), this.company);
        editor.putString(myapp.getSpecialty(), this.specialty);
        editor.putString(myapp.getMobile(), this.mobile);
        editor.putString(myapp.getOffice(), this.office);
        editor.putString(myapp.getOfficeExt(), this.officeExt);
        editor.putString(myapp.getEmail(), this.email);
        editor.putString(myapp.getBirth(), this.birth);
        editor.putString(myapp.getCity(), this.city);
        editor.putString(myapp.getWork(), this.work);
        editor.putString(myapp.getEmergencyName(), this.emergencyName);
        editor.putString(myapp.getEmergencyPhone(), this.emergencyPhone);
        editor.putString(myapp.getEmergencyCity(), this.emergencyCity);
        editor.putString(myapp.getAllergies(), this.allergies);
        editor.putString(myapp.getBloodType(), this.bloodType);
        editor.putString(myapp.getMedicIssue(), this.medicIssue);
        editor.putString(myapp.getDonate(), this.donate);
        // Stores the whole semicolon-separated list of organization@key pairs, not just the key
        // for the current organization.
        editor.putString(myapp.getNotification_key(), this.notification_key);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // MainActivity, started right after, already sees the new values.
        editor.apply();
    }

    /**
     * Finds this organization's group key in a list of pairs such as A@k1;B@k2. With organization
     * id B, the list splits into A@k1 and B@k2, the second pair's first part matches, and k2 is
     * returned. A null list or no matching pair returns null, which makes authenticate create a
     * new group instead of adding the device.
     */
    private String getNotification_key(String keyList){
        String key = null;
        if (keyList != null){
            MyApp myApp = (MyApp) getApplicationContext();
            String[] organizations = keyList.split(";");

            // Stops at the first pair whose organization part matches, so if an organization
            // appears twice only its first key is used.
            for(int x = 0; x < organizations.length; x++){
                String[] pair = organizations[x].split("@");
                if (pair[0].equals(myApp.getOrganizationId())){
                    key = pair[1];
                    break;
                }
            }

        }
        return key;
    }

    /**
     * Runs the whole login chain asynchronously. The progress dialog cannot be cancelled, so the
     * user cannot act until a branch dismisses it on success or error. Its message changes as the
     * chain moves from login to fetching the user.
     */
    private void authenticate() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.login_progress_title));
        progressDialog.setMessage(getString(R.string.login_progress_1));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Declared final so the nested anonymous callbacks can capture the application and
        // adapter.
        final MyApp app = ((MyApp) getApplicationContext());
        final RestAdapterExtended adapter = app.getLoopBackAdapter();
        UserRepository userRepository = adapter.createRepository(UserRepository.class);
        // Logs in with the credentials copied in onEnterClick; onSuccess starts the rest of the
        // chain, and onError ends it.
        userRepository.loginUser(this.userName, this.password, new UserRepository.LoginCallback() {
            @Override
            public void onSuccess(AccessToken token, User currentUser) {
                // Stores the token id and organization on the adapter so the later guest lookup
                // and save run authenticated for this organization.
                adapter.setAccessToken(token.getId().toString());
                adapter.setOrganizationId(app.getOrganizationId());
                // These values are kept in fields for saveLocalData; authorization is the same
                // token id that was set on the adapter.
                organizationId = app.getOrganizationId();
                userId = token.getUserId().toString();
                authorization = token.getId().toString();

                //Fetch the user details
                progressDialog.setMessage(getString(R.string.login_progress_2));
                // Looks up the guest record under the user id from the token; success leads on to
                // the role check, and failure ends the chain with a connection error.
                GuestRepository guestRepository = adapter.createRepository(GuestRepository.class);
                guestRepository.findById(userId, new ObjectCallback<Guest>() {
                    @Override
                    public void onSuccess(final Guest object) {
                        // The user must be guest
                        String teamQuery = app.getServerURL() + "/teams?filter[where][organizationId]=" +
                                app.getOrganizationId() + "&filter[where][userId]=" + userId;
                        // A GET against the teams endpoint with a where filter on organizationId
                        // and userId. Volley delivers its callbacks on the main thread, so they
                        // can update dialogs directly.
                        JsonArrayRequest roleRequest = new JsonArrayRequest(Request.Method.GET, teamQuery,
                                new Response.Listener<JSONArray>() {
                                    @Override
                                    public void onResponse(JSONArray response) {
                                        try {
                                            // Check if user had a correct role
                                            if (response.length() > 0) {
                                                // Only the first team row is checked. No rows, or a
                                                // first row whose role is not guest, ends the login
                                                // with the wrong role message. getJSONObject or
                                                // getString throwing, for example on a missing role
                                                // field, goes to the catch below.
                                                JSONObject result = response.getJSONObject(0);
                                                if (result.getString("role").equals("guest")) {
                                                    // The profile fields are copied from the guest
                                                    // record before the notification step, so every
                                                    // success path below saves the same profile data.
                                                    firstName = object.getFirstName();
                                                    lastName = object.getLastName();
                                                    profilePicture = object.getProfile();
                                                    company = object.getCompany();
                                                    specialty = object.getSpecialty();
                                                    mobile = object.getPhone_personal();
                                                    office = object.getPhone_office();
                                                    officeExt = object.getPhone_office_ext();
                                                    email = object.getEmail_personal();
                                                    birth = String.valueOf(object.getBirth());
                                                    city = object.getCity();
                                                    work = object.getAddress_work();
                                                    emergencyName = object.getEmergency_name();
                                                    emergencyPhone = object.getEmergency_phone();
                                                    emergencyCity = object.getEmergency_city();
                                                    allergies = object.getAllergies();
                                                    bloodType = object.getBlood_type();
                                                    medicIssue = object.getMedic_issue();
                                                    donate = object.getDonate();
                                                    // Keeps the raw key list read from the server; the
                                                    // create branches replace it with the updated list
                                                    // before saving.
                                                    notification_key = object.getNotification_key();

                                                    // Look up the notification key for this organization
                                                    String key = getNotification_key(notification_key);
                                                    // Check if the users have notification group
                                                    if (key == null) {
                                                        // Create request body: operation create, a key name
                                                        // made of organization id and user id (organization
                                                        // A and user u1 give A@u1), and a registration list
                                                        // holding only this device's token.
                                                        Map<String, Object> jsonParams = new HashMap<>();
                                                        ArrayList<String> devices = new ArrayList<String>();
                                                        devices.add(FirebaseInstanceId.getInstance().getToken());
                                                        jsonParams.put("operation", "create");
                                                        jsonParams.put("notification_key_name", app.getOrganizationId() + "@" + userId);
                                                        jsonParams.put("registration_ids", new JSONArray(devices));

                                                        // POSTs the JSON body to the group URL from MyApp;
                                                        // headers come from the getHeaders override below.
                                                        JsonObjectRequest createRequest = new JsonObjectRequest(Request.Method.POST, app.getCreateGroup(), new JSONObject(jsonParams),
                                                                new Response.Listener<JSONObject>() {
                                                                    @Override
                                                                    public void onResponse(JSONObject response) {
                                                                        try {
                                                                            Log.d(TAG, response.toString());
                                                                            // getString throws JSONException when the response
                                                                            // has no notification_key, which ends the chain in
                                                                            // the catch below.
                                                                            String nKey = response.getString("notification_key");

                                                                            // A non-empty existing list gets the new pair
                                                                            // appended, and a null or empty one is replaced by
                                                                            // the pair alone. With existing list B@k2,
                                                                            // organization A and new key k9, the result is
                                                                            // B@k2;A@k9.
                                                                            if (object.getNotification_key() != null && (object.getNotification_key() == null || object.getNotification_key().length() >= 1))
                                                                                object.setNotification_key(object.getNotification_key() + ";" + app.getOrganizationId() + "@" + nKey);
                                                                            else
                                                                                object.setNotification_key(app.getOrganizationId() + "@" + nKey);
                                                                            // Keeps the field in step with the record so
                                                                            // saveLocalData stores the updated list.
                                                                            notification_key = object.getNotification_key();

                                                                            // The save persists both the new key list and the
                                                                            // login time. Preferences are written and
                                                                            // MainActivity opens only after the save succeeds.
                                                                            object.setLast_login(new Date());
                                                                            object.save(new VoidCallback() {
                                                                                @Override
                                                                                public void onSuccess() {
                                                                                    progressDialog.dismiss();
                                                                                    saveLocalData();
                                                                                    // finish removes the login screen, so going back
                                                                                    // from the main screen does not return here.
                                                                                    Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                                                                                    startActivity(mainIntent);
                                                                                    finish();
                                                                                }

                                                                                // A failed save ends the chain with a connection
                                                                                // error; preferences are not written and the user
                                                                                // stays on this screen.
                                                                                @Override
                                                                                public void onError(Throwable t) {
                                                                                    progressDialog.dismiss();
                                                                                    Log.e(TAG, "Errot at saving user", t);
                                                                                    dialogMessage(getString(R.string.error), getString(R.string.connection_error), getString(R.string.continue_text));
                                                                                }
                                                                            });
                                                                        } catch (JSONException ex) {
                                                                            // Reached when the create response has no
                                                                            // notification_key; it ends the chain like a network
                                                                            // error.
                                                                            progressDialog.dismiss();
                                                                            Log.e(TAG, "Error at creating group on catch", ex);
                                                                            dialogMessage(getString(R.string.error), getString(R.string.connection_error), getString(R.string.continue_text));
                                                                        }

                                                                    }
                                                                }, new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                // The group create request itself failed; this ends
                                                                // the login with a connection error.
                                                                progressDialog.dismiss();
                                                                Log.e(TAG, "Errot at creating group", error);
                                                                dialogMessage(getString(R.string.error), getString(R.string.connection_error), getString(R.string.continue_text));
                                                            }
                                                        }) {
                                                            // Each group request sends the same three headers:
                                                            // JSON content type, the server key in the form
                                                            // key=..., and the sender id as project_id.
                                                            @Override
                                                            public Map<String, String> getHeaders() throws AuthFailureError {
                                                                Map<String, String> params = new HashMap<>();
                                                                params.put("Content-Type", "application/json");
                                                                params.put("Authorization", "key=" + app.getServerKey());
                                                                params.put("project_id", app.getSenderId());
                                                                return params;
                                                            }
                                                        };
                                                        // Every request in this class creates its own new
                                                        // queue through Volley.newRequestQueue and adds one
                                                        // request to it.
                                                        Volley.newRequestQueue(getApplicationContext()).add(createRequest);

                                                    } else { // User has a notification_key, so add the device
                                                        // Add request body: the same key name as in create,
                                                        // plus the existing key for this organization, so
                                                        // the device joins the group already recorded for
                                                        // the user.
                                                        Map<String, Object> jsonParams = new HashMap<>();
                                                        ArrayList<String> devices = new ArrayList<String>();
                                                        devices.add(FirebaseInstanceId.getInstance().getToken());
                                                        jsonParams.put("operation", "add");
                                                        jsonParams.put("notification_key_name", app.getOrganizationId() + "@" + userId);
                                                        jsonParams.put("notification_key", key);
                                                        jsonParams.put("registration_ids", new JSONArray(devices));

                                                        JsonObjectRequest addRequest = new JsonObjectRequest(Request.Method.POST, app.getCreateGroup(), new JSONObject(jsonParams),
                                                                new Response.Listener<JSONObject>() {
                                                                    @Override
                                                                    public void onResponse(JSONObject response) {
                                                                        try {
                                                                            Log.d(TAG, response.toString());
                                                                            // The returned key is not kept; the call only makes
                                                                            // a response without notification_key throw, so
                                                                            // control goes to the catch.
                                                                            response.getString("notification_key");

                                                                            // The key list is unchanged in this branch, so the
                                                                            // notification_key field read earlier is already
                                                                            // what saveLocalData should store.
                                                                            object.setLast_login(new Date());
                                                                            object.save(new VoidCallback() {
                                                                                @Override
                                                                                public void onSuccess() {
                                                                                    progressDialog.dismiss();
                                                                                    saveLocalData();
                                                                                    Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                                                                                    startActivity(mainIntent);
                                                                                    finish();
                                                                                }

                                                                                @Override
                                                                                public void onError(Throwable t) {
                                                                                    progressDialog.dismiss();
                                                                                    Log.e(TAG, "Error at saving user", t);
                                                                                    dialogMessage(getString(R.string.error), getString(R.string.connection_error), getString(R.string.continue_text));
                                                                                }
                                                                            });
                                                                        } catch (JSONException ex) {
                                                                            progressDialog.dismiss();
                                                                            Log.e(TAG, "Error at adding device on catch", ex);
                                                                            dialogMessage(getString(R.string.error), getString(R.string.connection_error), getString(R.string.continue_text));
                                                                        }

                                                                    }
                                                                }, new Response.ErrorListener() {
                                                            // When adding the device fails, the code does not
                                                            // stop; it sends a create request with the same key
                                                            // name and, on success, replaces this organization's
                                                            // key in the stored list.
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                // Only logged; the progress dialog stays open while
                                                                // the fallback create request runs.
                                                                Log.e(TAG, "Error at adding device", error);

                                                                Map<String, Object> jsonParams = new HashMap<>();
                                                                ArrayList<String> devices = new ArrayList<String>();
                                                                devices.add(FirebaseInstanceId.getInstance().getToken());
                                                                jsonParams.put("operation", "create");
                                                                jsonParams.put("notification_key_name", app.getOrganizationId() + "@" + userId);
                                                                jsonParams.put("registration_ids", new JSONArray(devices));

                                                                JsonObjectRequest createRequest = new JsonObjectRequest(Request.Method.POST, app.getCreateGroup(), new JSONObject(jsonParams),
                                                                        new Response.Listener<JSONObject>() {
                                                                            @Override
                                                                            public void onResponse(JSONObject response) {
                                                                                try {
                                                                                    Log.d(TAG, response.toString());
                                                                                    String nKey = response.getString("notification_key");
                                                                                    String keysToSave = "";
                                                                                    // The list is non-null here, since this branch runs
                                                                                    // only when getNotification_key found a key in it.
                                                                                    String[] organizations = object.getNotification_key().split(";");
                                                                                    // Rebuilds the list in its original order with this
                                                                                    // organization's key replaced. With list A@k1;B@k2,
                                                                                    // organization A and new key k9, the result is
                                                                                    // A@k9;B@k2.
                                                                                    for (String organization : organizations) {
                                                                                        String[] pair = organization.split("@");
                                                                                        if (pair[0].equals(app.getOrganizationId())) {
                                                                                            pair[1] = nKey;
                                                                                        }

                                                                                        // The first pair is written without a leading
                                                                                        // separator, and each later pair is prefixed with a
                                                                                        // semicolon.
                                                                                        if (keysToSave.length() < 1) {
                                                                                            keysToSave = pair[0] + "@" + pair[1];
                                                                                        } else {
                                                                                            keysToSave += ";" + pair[0] + "@" + pair[1];
                                                                                        }
                                                                                    }

                                                                                    // The rebuilt list replaces the record's value, and
                                                                                    // the field is updated so saveLocalData stores it
                                                                                    // too.
                                                                                    object.setNotification_key(keysToSave);
                                                                                    notification_key = object.getNotification_key();

                                                                                    // Same ending as in the other branches: save the
                                                                                    // record, then cache locally and open MainActivity
                                                                                    // only on success.
                                                                                    object.setLast_login(new Date());
                                                                                    object.save(new VoidCallback() {
                                                                                        @Override
                                                                                        public void onSuccess() {
                                                                                            progressDialog.dismiss();
                                                                                            saveLocalData();
                                                                                            Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                                                                                            startActivity(mainIntent);
                                                                                            finish();
                                                                                        }

                                                                                        @Override
                                                                                        public void onError(Throwable t) {
                                                                                            progressDialog.dismiss();
                                                                                            Log.e(TAG, "Errot at saving user", t);
                                                                                            dialogMessage(getString(R.string.error), getString(R.string.connection_error), getString(R.string.continue_text));
                                                                                        }
                                                                                    });
                                                                                } catch (JSONException ex) {
                                                                                    // A fallback create response without
                                                                                    // notification_key ends the login with a connection
                                                                                    // error.
                                                                                    progressDialog.dismiss();
                                                                                    Log.e(TAG, "Error at creating group on catch", ex);
                                                                                    dialogMessage(getString(R.string.error), getString(R.string.connection_error), getString(R.string.continue_text));
                                                                                }

                                                                            }
                                                                        }, new Response.ErrorListener() {
                                                                    @Override
                                                                    public void onErrorResponse(VolleyError error) {
                                                                        // Both the add request and its fallback create have
                                                                        // failed; this ends the chain.
                                                                        progressDialog.dismiss();
                                                                        Log.e(TAG, "Errot at creating group", error);
                                                                        dialogMessage(getString(R.string.error), getString(R.string.connection_error), getString(R.string.continue_text));
                                                                    }
                                                                }) {
                                                                    @Override
                                                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                                                        Map<String, String> params = new HashMap<>();
                                                                        params.put("Content-Type", "application/json");
                                                                        params.put("Authorization", "key=" + app.getServerKey());
                                                                        params.put("project_id", app.getSenderId());
                                                                        return params;
                                                                    }
                                                                };
                                                                // The fallback create request is queued from inside
                                                                // the add request's error listener.
                                                                Volley.newRequestQueue(getApplicationContext()).add(createRequest);
                                                            }
                                                        }) {
                                                            @Override
                                                            public Map<String, String> getHeaders() throws AuthFailureError {
                                                                Map<String, String> params = new HashMap<>();
                                                                params.put("Content-Type", "application/json");
                                                                params.put("Authorization", "key=" + app.getServerKey());
                                                                params.put("project_id", app.getSenderId());
                                                                return params;
                                                            }
                                                        };
                                                        // Sends the add request; its listeners above decide
                                                        // between finishing the login and falling back to
                                                        // create.
                                                        Volley.newRequestQueue(getApplicationContext()).add(addRequest);
                                                    }
                                                } else {
                                                    // The first team row's role is not guest, so the
                                                    // login is refused with the wrong role message even
                                                    // though the credentials were valid.
                                                    progressDialog.dismiss();
                                                    Log.e(TAG, "User not authorized");
                                                    dialogMessage(getString(R.string.error), getString(R.string.login_wrong_role), getString(R.string.continue_text));
                                                }
                                            } else {
                                                // The user has no team row for this organization,
                                                // which is treated the same as a wrong role.
                                                progressDialog.dismiss();
                                                Log.e(TAG, "User not authorized");
                                                dialogMessage(getString(R.string.error), getString(R.string.login_wrong_role), getString(R.string.continue_text));
                                            }
                                        } catch (Exception e) {
                                            // Catches any exception thrown while reading the team
                                            // response or starting the notification requests, and
                                            // reports it as a connection error. The exception
                                            // itself is not passed to the log.
                                            progressDialog.dismiss();
                                            Log.e(TAG, "Error at getting team array");
                                            dialogMessage(getString(R.string.error), getString(R.string.connection_error), getString(R.string.continue_text));
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The team query failed at the network or HTTP level.
                                progressDialog.dismiss();
                                Log.e(TAG, error.toString());
                                dialogMessage(getString(R.string.error), getString(R.string.connection_error), getString(R.string.continue_text));
                            }
                        });
                        Volley.newRequestQueue(getApplicationContext()).add(roleRequest);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The guest record could not be fetched, for example when the user id has
                        // no guest record, and this ends the chain.
                        progressDialog.dismiss();
                        Log.e(TAG, "Error at getting user data", t);
                        dialogMessage(getString(R.string.error), getString(R.string.connection_error), getString(R.string.continue_text));
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                // Any login failure, whether bad credentials or a network problem, is shown with
                // the wrong account message.
                progressDialog.dismiss();
                Log.e(TAG, "Error at authentication", t);
                dialogMessage(getString(R.string.error), getString(R.string.login_wrong_account), getString(R.string.continue_text));
            }
        });
    }
}
