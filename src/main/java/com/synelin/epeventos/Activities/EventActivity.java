/*
 * Shows one event from the local database in a tab pager, and adds the itinerary tab only when the
 * stored invitation for that event is confirmed or accepted. The event id from the launching
 * intent drives reloadData. It reads the event and invitation through DBHelper, picks the tab
 * count and titles, and calls buildView, which creates the pager adapter once and later only
 * notifies it. Expressing interest either creates an invitation with a Volley POST run from an
 * AsyncTask or changes an existing one through the LoopBack repository. Both paths write the
 * result to the local DB and call reloadData again. Static flags reloadact and changedata carry
 * state across a relaunch of the activity, so the new instance can open on the itinerary page.
 */
package com.synelin.epeventos.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.synelin.epeventos.Adapters.EventPageAdapter;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.Invitation;
import com.synelin.epeventos.Repository.InvitationRepository;
import com.synelin.epeventos.Repository.RestAdapterExtended;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DBUtility;
import com.synelin.epeventos.Utilities.MyApp;
import com.synelin.epeventos.Utilities.StringParser;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.strongloop.android.loopback.callbacks.ObjectCallback;
import com.strongloop.android.loopback.callbacks.VoidCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity extends AppCompatActivity {

    private static String TAG = EventActivity.class.getName();

    EventPageAdapter eventPageAdapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    /**
     * Set together by reloadData: one title (description) with count 1, or two titles
     * (description, itinerary) with count 2. buildView passes them to the adapter constructor only
     * the first time it builds the adapter.
     */
    String[] tabTitle;
    /**
     * Read from shared preferences in loadLocalData, and each is null when its key is absent.
     * uiColor is a color string for Color.parseColor. lastSite filters the invitation lookup and
     * is sent as enterpriseId when an invitation is created.
     */
    String uiColor, lastSite, userId, organizationId, authorization;
    /**
     * Both are reset by reloadData. invitation stays null when the event is missing or has no
     * stored invitation, and onInterested reads that null as the case for creating a new one.
     */
    Event event = null;
    Invitation invitation = null;
    int count;
    /**
     * Static, so every instance shares it; when true, onCreateOptionsMenu hides the contact item.
     */
    public static boolean isspeakerview = false;
    /**
     * Static flag checked in onResume: when set, the activity finishes, clears the flag and starts
     * itself again with the same intent.
     */
    public static boolean reloadact = false;
    /**
     * When true, the next buildView jumps the pager to the itinerary page and then clears the flag.
     */
    public static boolean changedata = false;
    RelativeLayout contentPage;
    DBHelper db;
    /**
     * Rebuilt on every onInterested call, because an AsyncTask instance can be executed only once.
     */
    CreateInvitation createInvitation;
    /**
     * Taken from the "id" extra and null when that extra is absent; onResume passes it to
     * reloadData either way.
     */
    String eventId;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        //Bind views
        tabLayout = (TabLayout) findViewById(R.id.event_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.event_viewpager);
        toolbar = (Toolbar)findViewById(R.id.event_toolbar);
        contentPage = (RelativeLayout) findViewById(R.id.contentpage);
        //Set actionbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.event_title));
        //Get DBHelper
        db = new DBHelper(this);
        //Get LocalBaseData
        loadLocalData();
        //Get extras
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            eventId = extras.getString("id");
            //reloadData when extras is not null
            if (eventId != null) {
                // Builds the pager here; the onResume that follows calls reloadData again, which
                // then only notifies the existing adapter.
                reloadData(eventId);
            }
        }
        //Apply styles
        stylizeLayout();

        //Back method
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Analytics event
        firebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
        // Logs a VIEW_ITEM analytics event naming this screen, with the category "Screen".
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, EventActivity.class.getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Screen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM,bundle);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_event, menu);
        //Change visibility options
        if(menu!=null){
            MenuItem item;
            item=menu.findItem(R.id.action_contact);
            // In speaker view the contact item is hidden; otherwise it stays as inflated.
            if(isspeakerview){
                item.setVisible(false);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Selection menu item
        if (item.getItemId() == R.id.action_contact) {

            //AlertDialog builder
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            builder.setTitle("Contactanos");

            //Inflat dialog layout
            View dialogView=getLayoutInflater().inflate(R.layout.dialog_contact, null);
            builder.setView(dialogView);


            //Send phone call
            LinearLayout phoneButton=(LinearLayout)dialogView.findViewById(R.id.contact_button_phone);
            phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Call method
                    callphoneContact("+15550100000");
                }
            });

            //Send email
            LinearLayout emailButton=(LinearLayout)dialogView.findViewById(R.id.contact_button_email);
            emailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendemailContact("contacto@mail.example");
                }
            });

            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });


            // create() is used instead of show() on the builder so that the show listener can be
            // attached first.
            final AlertDialog dialog=builder.create();//Dialog with buttons for styles

            //Listener for the buttons of dialog
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                // Button colors are set in onShow because getButton only returns the buttons once
                // the dialog is shown; without a stored uiColor the default color stays.
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    //Set colors of buttons
                    if (uiColor != null) dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTextColor(Color.parseColor(uiColor));
                }
            });

            //Show dialog
            dialog.show();

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onResume() {
        //reload
        if(reloadact){
            // Finishing and then starting the same intent recreates the screen. The flag is
            // cleared in between, so the new instance does not relaunch again.
            finish();
            reloadact=false;
            startActivity(getIntent());
        }
        // This runs on every resume, so changes stored in the local DB by other screens are picked
        // up. With a null eventId the event lookup decides what happens. An instance that is
        // relaunching itself leaves changedata to the new one.
        if (!isFinishing()) reloadData(eventId);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Reads the back stack of the framework fragment manager. With no entries the activity
        // closes normally; otherwise one entry is popped and the event title is restored.
        int count = getFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            super.onBackPressed();
        } else {
            setTitle(R.string.event_title);
            getFragmentManager().popBackStack();
        }
    }

    /*
    * Style method
    * */
    private void stylizeLayout() {
        // Skipped when no color is stored. Color.parseColor takes forms such as "#FF0000" and
        // throws IllegalArgumentException on a malformed string. Unselected tabs get the secondary
        // text color and the selected tab gets the UI color.
        if(uiColor !=null){
            int color=Color.parseColor(uiColor);
            //ToolBar
            toolbar.setBackgroundColor(color);
            //Tabs
            tabLayout.setSelectedTabIndicatorColor(color);
            tabLayout.setTabTextColors(getResources().getColor(R.color.textColorSecondary), color);
        }
    }

    private void buildView() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter is created once, with the count, titles, event and invitation of the first
        // reload; later calls only run notifyDataSetChanged on it.
        if (eventPageAdapter == null) {
            eventPageAdapter = new EventPageAdapter(getSupportFragmentManager(), count, tabTitle, event, invitation);
            viewPager.setAdapter(eventPageAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            eventPageAdapter.notifyDataSetChanged();
        }
        //Setup a view
        if(changedata){
            // The itinerary is page index 1; with the description alone the pager stays on it.
            viewPager.setCurrentItem(1);
            changedata=false;
        }
    }

    /*
     * Load initial data
     * */
    private void loadLocalData() {
        MyApp myApp = (MyApp) getApplicationContext();
        //Obtener SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences(myApp.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        // The keys for color, site and user come from MyApp getters, while the organization id and
        // authorization use literal keys; every value defaults to null.
        uiColor = sharedPreferences.getString(myApp.getUiColor(), null);
        lastSite = sharedPreferences.getString(myApp.getLastSite(), null);
        userId = sharedPreferences.getString(myApp.getUserId_2(), null);
        organizationId = sharedPreferences.getString("organizationId", null);
        authorization = sharedPreferences.getString("authoritation", null);
    }

    /*
     * Verify Internet connection
     * */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; with no active network,
        // getActiveNetworkInfo returns null and the result is false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /*
     * Display messages
     * */
    private void toastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    //Setter
    public void setIsspeakerview(boolean isspeakerview) {
        // Writes the static field, so the value applies to every instance and to the next menu
        // inflation.
        this.isspeakerview = isspeakerview;
    }

    public void onInterested(View view) {
        createInvitation=null;
        // Built before the connectivity check from the loaded event's id; it only runs when there
        // is no invitation yet.
        createInvitation = new CreateInvitation(EventActivity.this, event.getID(), organizationId, authorization, lastSite, userId);
        if (!isOnline()) {
            toastMessage(getString(R.string.notConnected));
        } else {
            // Online there are three cases. An invitation already marked interested only shows a
            // message. No invitation posts a new one through CreateInvitation. Any other status is
            // changed to "interested" on the server through upsertInvitation.
            if (invitation != null && invitation.getStatus().equals("interested")) {
                toastMessage(getString(R.string.event_interested_done));
            } else if (invitation == null) {
                createInvitation.execute((Void) null);
            }else{
                upsertInvitation("interested", invitation.getID());
            }
        }
    }

    /**
     * Called from CreateInvitation.onPostExecute after a successful POST. The invitation is stored
     * locally first so that reloadData, which reads invitations through DBHelper, finds it; a new
     * "interested" invitation keeps the single description tab.
     */
    public void invitationCreate(Invitation invitation) {
        //Save in local db
        db.addInvitation(invitation);
        //Change onInterested
        eventPageAdapter.onInterested();
        //Reload data
        reloadData(eventId);
    }


    private void updateDB() {
        // Refreshes the local tables through DBUtility for this user and only logs when it is
        // done.
        DBUtility dbUtility = new DBUtility(this, TAG, userId);
        dbUtility.updateTables(new DBUtility.onUpdated() {
            @Override
            public void didFinishUpdating() {
                Log.d(TAG, "tables updated");
            }
        });
    }

    private void reloadData(String eventId) {
        // Cleared first so that a missing event leaves no invitation from an earlier reload.
        invitation = null;
        event = db.getEventById(eventId);
        if (event != null){
            invitation = db.getInvitationByEventId(event.getID(), lastSite);
            // Only confirmed or accepted invitations add the itinerary tab. For example, status
            // "interested" gives count 1 and only the description title.
            if(invitation != null &&
                    (invitation.getStatus().equals("confirmed") ||
                            invitation.getStatus().equals("accepted"))){
                Log.d(TAG, invitation.getID());
                count=2;
                tabTitle = new String[] {
                        getString(R.string.event_tab_description),
                        getString(R.string.event_tab_itinerary)};
            }else {
                count = 1;
                tabTitle = new String[] {getString(R.string.event_tab_description)};
            }
            buildView();
        } else {
            // With no event nothing is rebuilt, and the pager keeps whatever it showed before.
            Log.e(TAG, "Event null");
        }
    }

    public void onAccept(View view){

    }

    public void onDecline(View view){

   }

 /*
    * Metodo para cambiar status de invitacion
    * */
    public void upsertInvitation(final String status, final String invitation_id){
        String dialogtitle = null;
        String dialogmessage = null;
        boolean interesado = false;
        // Picks the follow-up. "decline" sets the title and message for a success dialog,
        // "interested" marks that the pager should be refreshed instead, and any other status
        // leaves both texts null.
        switch (status){
            case "decline":
                dialogtitle = "Invitación declinada";
                dialogmessage = "Su confirmación al evento fue declinada. Lamentamos que no pueda acompañarnos.\n Le esperamos en la próxima";
                break;
            case "interested":
                interesado = true;
                break;
        }
        // Copied into final locals because the anonymous callbacks below can only capture final or
        // effectively final variables.
        final String finalDialogtitle = dialogtitle;
        final String finalDialogmessage = dialogmessage;
        final boolean finalInteresado = interesado;
        MyApp myApp = (MyApp)getApplicationContext();
        RestAdapterExtended adapter = myApp.getLoopBackAdapter();

        // The non-cancelable dialog blocks the screen until one of the success or error callbacks
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Enviando petición");
        progressDialog.setCancelable(false);
        progressDialog.show();
        InvitationRepository invitationRepository = adapter.createRepository(InvitationRepository.class);
        // Two server steps: the invitation is fetched by id, then its status is changed and saved.
        // Only after the save succeeds is the local DB row updated.
        invitationRepository.findById(invitation_id, new ObjectCallback<Invitation>() {
            @Override
            public void onSuccess(final Invitation object) {

                object.setStatus(status);
                object.save(new VoidCallback() {
                        @Override
                        public void onSuccess() {
                            progressDialog.dismiss();
                            //Cambiar informacion estado en DB
                            db.updateInvitationbyId(invitation_id, object);
                            // For interest, the adapter is told and the pager is reloaded in
                            // place. Other statuses show the dialog whose button relaunches the
                            // activity.
                            if (finalInteresado){
                                //Cambiar informacion estado en adapter
                                eventPageAdapter.onInterested();
                                //reload fragment
                                reloadData(eventId);
                            } else {
                                alertDialogInvitationSuccess(finalDialogtitle, finalDialogmessage, "Continuar");
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // The save failed, so the local DB keeps the old status and only a
                            // toast is shown.
                            progressDialog.dismiss();
                            Log.e(TAG, "Error at changing invitation status", t);
                            Toast.makeText(
                                    EventActivity.this,
                                    "Ocurrió un error con la conexión, inténtelo más tarde",
                                    Toast.LENGTH_SHORT).show();
                            }
                        });
                }

            @Override
            public void onError(Throwable t) {
                // The fetch failed before any change was made, so nothing is saved locally or
                // remotely.
                progressDialog.dismiss();
                Log.e(TAG, "Error at getting invitation repository", t);
                Toast.makeText(
                        EventActivity.this,
                        "Ocurrió un error con la conexión, inténtelo más tarde",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void alertDialogInvitationSuccess(String title, String message, String positive){
        //alertDIalog
        android.app.AlertDialog.Builder builder= new android.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // These flags are static, so the relaunched instance reads them. It rebuilds, then
                // jumps to the itinerary page in buildView; this relaunch is the reload, so no second
                // one is left pending.
                reloadact=false;
                changedata=true;
                startActivity(getIntent());
                finish();
            }
        });

        // Created first so that onShow can color the positive button with uiColor once the button
        // exists.
        final android.app.AlertDialog alertDialog =builder.create();
        //Listener botones del dialog
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //Boton positivo
                if (uiColor != null) alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(uiColor));
            }
        });

        //Mostrar alerta
        alertDialog.show();

    }

    //Llamada
    public void callphoneContact(String numberphone){

        //Call phone method
        Intent phoneint= new Intent(Intent.ACTION_CALL);
        // The number is appended to the tel: scheme as given.
        phoneint.setData(Uri.parse("tel:"+numberphone));

        //Check permission car call
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            startActivity(phoneint);
        }

    }

    //Email
    public void sendemailContact(String email){

        //Send email method
        Intent emailint=new Intent(Intent.ACTION_SENDTO, Uri.fromParts(

                "mailto", email, null));

        emailint.putExtra(Intent.EXTRA_EMAIL, email);

        //Verify emailapp intalled
        ComponentName emailApp=emailint.resolveActivity(getPackageManager());

        //no email_app
        ComponentName fallbackApp = ComponentName.unflattenFromString("com.android.fallback/Fallback");


        //Verify email app no supported
        boolean validemail;
        ///Asignar booleano validemail en función del resultado
        if (emailApp != null && !emailApp.equals(fallbackApp)){
            validemail = true;

        } else {
            validemail=false;
        }

        if (validemail) {
            startActivity(Intent.createChooser(emailint, "Enviar correo..."));

        } else {
            Toast.makeText(this, "Su correo no esta configurado", Toast.LENGTH_SHORT).show();
        }
    }
    //Action of button
    public void onNavigationClick(View view){
        if(event!=null){
            //Transform coordinates in String to double
            Double lat = new StringParser(String.valueOf(event.getCoordinates())).getLat();
            Double lng = new StringParser(String.valueOf(event.getCoordinates())).getLng();
            // Create a Uri from an intent string. Use the result to create an Intent.
            Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + event.getTitle() + ")?z=17");

            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Attempt to start an activity that can handle the Intent
            startActivity(mapIntent);

        }
    }

    /**
     * Posts a new "interested" invitation and waits for the Volley reply. onPreExecute shows a
     * progress dialog and sends the request; doInBackground polls three flags every 100 ms until a
     * response handler sets one. onPostExecute then stops the queue and either stores the
     * invitation through invitationCreate or shows the not-connected message.
     */
    private class CreateInvitation extends AsyncTask<Void, Void, Boolean> {

        private static final String status = "interested";
        private String eventId;
        private String organizationId, authorization, enterpriseId, userId;
        private ProgressDialog progressDialog;
        /**
         * Volatile because Volley's handlers write them while doInBackground reads them on a
         * worker thread. exit marks a parsed reply, failcon a network error and failjson a reply
         * missing a field.
         */
        private volatile Boolean exit = false,
                failcon = false,
                failjson = false;
        private Invitation newinvitation;
        private Context context;
        private RequestQueue requestQueue;

        /**
         * EventActivity passes lastSite as enterpriseId; the other values come from its preference
         * fields.
         */
        public CreateInvitation(Context context, String eventId, String organizationId, String authorization, String enterpriseId, String userId) {
            this.context = context;
            this.eventId = eventId;
            this.organizationId = organizationId;
            this.authorization = authorization;
            this.enterpriseId = enterpriseId;
            this.userId = userId;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Enviando petición");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The request starts on the UI thread before doInBackground begins polling.
            sendPetition();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The loop ends as soon as any flag is set and keeps sleeping until then.
            while (!exit && !failcon && !failjson) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            progressDialog.dismiss();
            // Always true, so onPostExecute decides by the flags alone.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Stops the queue that sendPetition created for this single request.
            requestQueue.stop();
            if (aBoolean) {
                if (exit) {
                    invitationCreate(newinvitation);
                }
                // A connection error and an unreadable reply both show the same not-connected
                // message.
                if (failcon) {
                    toastMessage(getString(R.string.notConnected));
                }
                if (failjson) {
                    toastMessage(getString(R.string.notConnected));
                }
            }
        }

        private void sendPetition() {
            // Posts to the server URL from MyApp with "/invitations" appended; the body carries
            // the five ids and the fixed status.
            String ruta = ((MyApp) getApplicationContext()).getServerURL() + "/invitations";
            JSONObject params = new JSONObject();//Your parameters
            try {
                params.put("enterpriseId", enterpriseId);
                params.put("organizationId", organizationId);
                params.put("status", status);
                params.put("userId", userId);
                params.put("eventId", eventId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //Create a new JsonObjectRequest with your own parameters, Listener and ErrorListener
            JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, ruta, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Each field read with getString throws JSONException when its key is
                            // missing, and any such miss turns the whole reply into failjson.
                            newinvitation = new Invitation();
                            try {
                                newinvitation.setId(response.getString("id"));
                                newinvitation.setEnterpriseId(response.getString("enterpriseId"));
                                newinvitation.setUserId(response.getString("userId"));
                                newinvitation.setEventId(response.getString("eventId"));
                                // confirmation_number arrives as a number or a numeric string. A
                                // null or non-numeric value is kept as 0, an invitation without a
                                // number.
                                newinvitation.setConfirmation_number(response.optInt("confirmation_number"));
                                newinvitation.setStatus(response.getString("status"));
                                newinvitation.setOrganizationId(response.getString("organizationId"));
                                exit = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                failjson = true;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error en conexion", error.toString());
                    failcon = true;
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    // The organization id and authorization come from the activity's stored
                    // preferences and are sent as headers on this request.
                    headers.put("organization_id", organizationId);
                    headers.put("authorization", authorization);
                    return headers;
                }
            };
            // A new queue is created for each task, and onPostExecute stops it.
            requestQueue = Volley.newRequestQueue(context);
            requestQueue.add(request);
        }


    }


}
