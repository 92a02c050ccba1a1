/*
 * Shows either an "about" or a "terms" page, chosen by the "show" extra, under a toolbar tinted
 * with a color read from shared preferences. onCreate binds the views, loads the color, applies it
 * and then fills the text, so the color is settled before the text views use it. Tapping the phone
 * or email entries starts a phone call or an email chooser.
 */
package com.synelin.epeventos.Activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.epeventos.R;
import com.synelin.epeventos.Utilities.MyApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AboutTermsActivity extends AppCompatActivity {
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Holds the stored toolbar color string, or "#444444" once stylizeLayout finds nothing stored;
     * putAboutText parses it for the link colors.
     */
    private static String TAG=AboutTermsActivity.class.getName();
    String uiColor;
    @BindView(R.id.aboutterms_toolbar) Toolbar toolbar;
    @BindView(R.id.aboutterms_text1) TextView textView1;
    @BindView(R.id.contactphone) TextView textphone;
    @BindView(R.id.contacemail) TextView textemail;
    @BindView(R.id.contacemail2) TextView textemail2;
    @BindView(R.id.aboutterms_text2) TextView textView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutterms);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These two must run in this order and before putAboutText: stylizeLayout puts in the
        // default when no color is stored, so the later Color.parseColor calls never get null.
        loadLocalData();
        stylizeLayout();

        // "about" picks the about page and any other non-null value picks terms; with no extras or
        // no "show" key the title and texts stay as the layout defines them.
        Bundle bundle = getIntent().getExtras();
        //check if bundle is null
        if(bundle != null){
            String title = bundle.getString("show");
            if(title != null) {
                if(title.equals("about")){
                    setTitle(getString(R.string.about_title));
                    putAboutText(true);
                }
                else{
                    setTitle(getString(R.string.terms_title));
                    putAboutText(false);

                }
            }
        }
        // The toolbar's up arrow closes this screen rather than going to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This is set after the UI setup and is not read again in this class.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
    }

    private void stylizeLayout(){
        if(uiColor != null){
            // The stored value must be a color string Color.parseColor accepts, such as "#RRGGBB",
            // or this call throws.
            int color = Color.parseColor(uiColor);
            toolbar.setBackgroundColor(color);
        }
        else{
            uiColor = "#444444";
            int color = Color.parseColor(uiColor);
            toolbar.setBackgroundColor(color);
        }
    }
    private void loadLocalData() {
        MyApp myApp = (MyApp) getApplicationContext();
        // The key names for file and color come from the application
        // object, so the activity reads whatever MyApp defines.
        SharedPreferences sPref = getSharedPreferences(myApp.getSharedPreferencesFile(), MODE_PRIVATE);
        // Returns null when no color was saved, which stylizeLayout then replaces with the
        // default.
        uiColor = sPref.getString(myApp.getUiColor(), null);
    }

    /**
     * Each listener reads the view's current text when tapped, so the number and addresses set
     * further down are what get dialled or mailed.
     */
    private void putAboutText(boolean showAbout) {
        textphone.setTextColor(Color.parseColor(uiColor));
        textemail.setTextColor(Color.parseColor(uiColor));
        textemail2.setTextColor(Color.parseColor(uiColor));
        textphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callphoneContact(textphone.getText().toString());
            }
        });
        textemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendemailContact(textemail.getText().toString());
            }
        });
        textemail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendemailContact(textemail2.getText().toString());
            }
        });
        if(showAbout){
            textView1.setText(Html.fromHtml(
                    "<h3><b>"+getString(R.string.about_01)+"</b></h3>"
                    +"<p>"+getString(R.string.about_01_body)+"</p>"
            ));
            // The "<br>" at the start leaves space between the two text blocks, since
            // Html.fromHtml renders them as separate views.
            textView2.setText(Html.fromHtml("<br>"
                    +"<h3><b>"+getString(R.string.about_02)+"</b></h3>"
                    +"<p>"+getString(R.string.about_02_body)
                    +"<br>"+"<h3><b>"+getString(R.string.about_04)+"</b></h3>"
                    +"<p>"+getString(R.string.about_04_body)+"</p>"
                    +"<br><h3><b>"+getString(R.string.about_05)+"</b></h3>"
                    +"<p>"+getString(R.string.about_05_body)+"</p>"));
            textphone.setText(getString(R.string.about_03_phone));
            textemail.setText(getString(R.string.about_03_email));
            textemail2.setText(getString(R.string.terms_03_email));
        }
        else{
            textView1.setText(Html.fromHtml(
                    "<h3><b>"+getString(R.string.about_01)+"</b></h3>"
                            +"<p>"+getString(R.string.terms_01_body)+"</p>"
                            +"<br><h3><b>"+getString(R.string.terms_02)+"</b></h3>"
                            +"<p>"+getString(R.string.terms_02_body)+"</p>"
            ));
            textView2.setText(Html.fromHtml("<br>"
                    +"<h3><b>"+getString(R.string.about_04)+"</b></h3>"
                    +"<p>"+getString(R.string.about_04_body)+"</p>"));
            // Terms keep only the first email entry; the phone and second email views are hidden,
            // so their listeners cannot fire.
            textphone.setVisibility(View.GONE);
            textemail.setText(getString(R.string.terms_03_email));
            textemail2.setVisibility(View.GONE);
        }
    }
    public void callphoneContact(String numberphone) {
        Intent phoneint = new Intent(Intent.ACTION_CALL);
        phoneint.setData(Uri.parse("tel:" + numberphone));

        // When CALL_PHONE is missing, this only asks for it with request code 1; the call starts
        // on a later tap once it is granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
        } else {
            startActivity(phoneint);
        }
    }
    public void sendemailContact(String email) {
        // A "mailto" URI from Uri.fromParts limits matches to mail apps; the address is also put
        // in EXTRA_EMAIL.
        Intent emailint = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",email, null));
        emailint.putExtra(Intent.EXTRA_EMAIL,email);
        ComponentName emailApp=emailint.resolveActivity(getPackageManager());
        // resolving to the fallback activity means no mail app is available
        ComponentName fallbackApp=ComponentName.unflattenFromString("com.android.fallback/Fallback");

        // Needs a resolved activity that is not the fallback; otherwise the toast below tells the
        // user no mail account is set up.
        boolean validemail=emailApp!=null&&!emailApp.equals(fallbackApp);
        if(validemail)
        startActivity(
                Intent.createChooser(emailint, "Enviar correo..."));
        else
            Toast.makeText(this, "Su correo no esta configurado", Toast.LENGTH_SHORT).show();
    }

}
