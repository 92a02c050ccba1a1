/*
 * Lets a signed-in user change their password, under a profile header built from stored
 * preferences, with fields for the current, new and repeated password. Text watchers and a focus
 * listener keep two flags current while the user types: confirnewcontra (the trimmed new password
 * has at least 6 characters) and confirconfircontra (the repeat matches it). The menu_change item
 * runs enviarcambio, which checks all fields and, when all three flags hold, starts Crearcambio to
 * POST the change and show a success or failure dialog. loadLocalData must run before the header
 * is drawn and before any request, since it fills the color, images, token, organization and user
 * id both use.
 */
package com.synelin.epeventos.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Utilities.MyApp;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Changepass extends Fragment implements View.OnFocusChangeListener {
    private ImageView iccontra,icconfircontra,icnewcontra;
    private EditText contra,newcontra, confircontra;
    /**
     * Set by enviarcambio when the current-password field is not empty. Together with the two
     * flags below, it gates the request.
     */
    private boolean confircontraante =false;
    /**
     * True while the trimmed new password has at least 6 characters. Only the new-password watcher
     * sets it true.
     */
    private boolean confirnewcontra=false;
    /**
     * True while the repeat equals the new password and the new one is long enough.
     */
    private boolean confirconfircontra= false;
    private String color,bgUrl, photo , firstname, lastname;
    private String authorization,organizationId,userid;

    /**
     * Cleared and replaced on each attempt, since an AsyncTask instance can be executed only once.
     */
    private Crearcambio crearcambio;

    /**
     * Arguments are attached only when extras is non-null. onCreateView then reads the optional
     * boolean "reload" from them.
     */
    public static Changepass newInstance(Bundle extras) {
        Changepass fragment = new Changepass();
        if (extras != null) {fragment.setArguments(extras);}
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_changepass, container, false);
        RelativeLayout header = (RelativeLayout) rootView.findViewById(R.id.profile_header);
        ImageView bgImg = (ImageView) rootView.findViewById(R.id.profile_bg);
        CircleImageView photoImg = (CircleImageView) rootView.findViewById(R.id.profile_photo);
        TextView name = (TextView) rootView.findViewById(R.id.profile_name);
        contra = (EditText) rootView.findViewById(R.id.edit_contraanteedit);
        newcontra = (EditText)rootView.findViewById(R.id.edit_nuevcontraedit);
        confircontra = (EditText)rootView.findViewById(R.id.edit_confircontraedit);
        // The confirmation field stays disabled until the new password is long enough, and the
        // new-password watcher enables it.
        confircontra.setEnabled(false);
        icnewcontra = (ImageView)rootView.findViewById(R.id.edit_nuevcontraicon);
        icconfircontra = (ImageView)rootView.findViewById(R.id.edit_confircontraicon);
        newcontra.setOnFocusChangeListener(this);
        confircontra.setOnFocusChangeListener(this);
        // Watchers are attached before any text is typed, so the flags start false and follow
        // every edit.
        verificarconfir();
        setHasOptionsMenu(true);
        // Fills color, image URLs, names and request credentials from preferences, which the lines
        // below read.
        loadLocalData();
        boolean forceReload = false;
        Bundle extras = getArguments();
        if (extras != null) {
            // getBoolean gives false for a missing key, so only an explicit true forces a reload.
            forceReload = extras.getBoolean("reload");
        }
        if (color != null) {
            header.setBackground(new ColorDrawable(Color.parseColor(color)));
        }
        if (bgUrl != null) {
            Picasso.with(getActivity()).load(bgUrl).into(bgImg);
        }
        if (photo != null) {
            // Dropping Picasso's cached image for this URL makes it fetch the photo again, for a
            // picture that changed under the same address.
            if (forceReload) {
                Picasso picasso = Picasso.with(getActivity());
                picasso.invalidate(photo);
                picasso.load(photo).into(photoImg);
            } else {
                Picasso.with(getActivity()).load(photo).into(photoImg);}
        }

        if (firstname != null) {
            // Only firstname is required; a missing lastname is left out.
            name.setText(firstname + (lastname != null ? " " + lastname : ""));
        }
        return rootView;
    }
        public void onButtonPressed(Uri uri) {
    }
    /**
     * Only menu_change submits the form, and any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.menu_change) {
            enviarcambio();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    private void verificarconfir(){
        newcontra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String texto= newcontra.getText().toString().trim();
                // More than 5 characters means at least 6 after trimming. Dropping below that
                // clears and disables the confirmation field, so an earlier match cannot stay
                // valid. Above it, the match is measured again, so a confirmation of an earlier
                // value stops counting.
                if(texto.length()>5){
                    confirnewcontra= true;
                    confirconfircontra = texto.equals(confircontra.getText().toString().trim());
                    newcontra.setError(null);
                    confircontra.setEnabled(true);
                }else {
                    confirnewcontra = false;
                    confircontra.setText("");
                    confircontra.setError(null);
                    confircontra.setEnabled(false);
                }

            }
        });

        confircontra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String texto= confircontra.getText().toString().trim();
                // An equal repeat counts only once the new password is long enough. With a short
                // one such as "abc", the flag and icons keep their previous state.
                if(texto.equals(newcontra.getText().toString().trim())){
                    if(confirnewcontra) {
                        confirconfircontra = true;
                        confircontra.setError(null);
                        icnewcontra.setImageResource(R.drawable.ic_keycontrapos);
                        icconfircontra.setImageResource(R.drawable.ic_keycontrapos);
                    }
                }else {
                    // Any mismatch turns both key icons negative and drops the flag, whatever the
                    // new password's length.
                    icnewcontra.setImageResource(R.drawable.ic_keycontraneg);
                    icconfircontra.setImageResource(R.drawable.ic_keycontraneg);
                    confirconfircontra = false;

                }
            }
        });
    }
    /**
     * Checks the current, new and repeated password in that order, setting an error on each field
     * that fails and storing it in vistafoco. A later failure overwrites an earlier one, so focus
     * lands on the last failing field. A request starts only when all three flags hold.
     */
    private void enviarcambio(){
        crearcambio=null;

        // Inside this method, newcontra and confircontra name these local strings, so the fields
        // are reached through this.
        String oldcontra = this.contra.getText().toString().trim();
        String newcontra = this.newcontra.getText().toString().trim();
        String confircontra= this.confircontra.getText().toString().trim();
        View vistafoco=null;
        // When offline, only a toast is shown, and no field is checked or marked.
        if (!isOnline()) {
            toastMessage(getString(R.string.notConnected));
        } else{
            if (TextUtils.isEmpty(oldcontra)){
                vistafoco = this.contra;
                confircontraante=false;
                contra.setError(null);
                contra.setError("Ingrese su contraseña actual");
            }else{
                contra.setError(null);
                confircontraante= true;
            }
            if (TextUtils.isEmpty(newcontra)){
                vistafoco = this.newcontra;
                this.confirnewcontra=false;
                this.newcontra.setError(null);
                this.newcontra.setError("Ingrese una nueva contraseña");
            }else {
                // Length is not measured here, since it relies on the flag the watcher set while
                // typing.
                if(confirnewcontra) {
                    this.newcontra.setError(null);
                    this.confirnewcontra=true;
                }else {
                    this.newcontra.setError(null);
                    this.newcontra.setError("La contraseña debe de tener más de 5 caracteres.");
                    vistafoco = this.newcontra;
                }
            }
            // The repeat is checked only once the new password passes, so an empty repeat is not
            // flagged while the new one is still too short.
            if(confirnewcontra) {
                if(TextUtils.isEmpty(confircontra)){
                    vistafoco=this.confircontra;
                    this.confircontra.setError(null);
                    this.confircontra.setError("Confirme su contraseña");
                    this.confirconfircontra=false;
                }else {
                    if(confirconfircontra) {
                        this.confircontra.setError(null);
                        this.confirconfircontra= true;
                    }else {
                        this.confircontra.setError(null);
                        this.confircontra.setError("Las contraseña no coincide.");
                        vistafoco=this.confircontra;
                    }
                }

            }
            // When any flag is false, at least one branch above has stored its field in vistafoco,
            // so there is always a field to focus.
            if(confircontraante&& confirnewcontra && confirconfircontra){
                crearcambio= new Crearcambio(oldcontra,newcontra);
                crearcambio.execute( (Void)null);
            }else {
                vistafoco.requestFocus();
            }
        }
    }

    /**
     * Runs one password-change request. onPreExecute queues it on the UI thread, the background
     * thread polls the flags until a reply sets one, and onPostExecute picks the dialog.
     */
    private class Crearcambio extends AsyncTask<Void, Void, Boolean> {
        private String oldpass, newpass;
        private ProgressDialog progressDialog;
        /**
         * Written by the Volley listeners and read by the polling loop on the background thread,
         * and volatile makes those writes visible there. Each reply sets one of them.
         */
        private volatile boolean listo, errorcons, erroconex;
        private RequestQueue requestQueue;

        public Crearcambio(String oldpass, String newpass) {
            this.oldpass = oldpass;
            this.newpass = newpass;
            this.listo = false;
            this.errorcons= false;
            this.erroconex= false;
            // A new request queue is built for every attempt, and stopped once its reply is in.
            this.requestQueue = Volley.newRequestQueue(getContext());
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.profile_saving));
            // Not cancelable, so the user cannot leave the dialog while the loop waits.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Queued here, before doInBackground starts, so the loop always has a request to wait
            // for.
            consulta();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Wait until the request succeeds or fails
            while (!listo && !errorcons&&!erroconex) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            requestQueue.stop();
            progressDialog.dismiss();
            // Always true, so onPostExecute tells success from failure by the flags alone.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
                if(success){
                    if(listo ){
                        exitoso();
                    }
                    // A refused change and a network or HTTP error both end in the same failure
                    // dialog.
                    if(errorcons){
                        fracaso();
                    }
                    if(erroconex){
                        fracaso();
                    }

                }

        }
        private void consulta(){
            // The body keys are id, newPassword and oldPassword, and userid comes from
            // loadLocalData.
            JSONObject regjo= new JSONObject();
            try{
                regjo.put("id",userid);
                regjo.put("newPassword",newpass);
                regjo.put("oldPassword",oldpass);
            }catch (JSONException e){
                e.printStackTrace();
            }
            JsonObjectRequest request_json= new JsonObjectRequest(Request.Method.POST, ((MyApp) getActivity().getApplication()).getServerURL() + "/users/updatePassword", regjo, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Response_ ", response.toString());
                    try {
                        String cons = response.getString("message");
                        // Success depends on this exact message text; any other wording is
                        // treated as a failure.
                        if(cons.equals("Password changed successfully")){
                            listo = true;
                        }else {
                            errorcons = true;
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        // A reply without a readable message field counts as a refused change.
                        errorcons = true;
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, such as a non-2xx status or no connection, counts as a
                    // failure.
                    erroconex= true;
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers= new HashMap<>();
                    // Both values come from preferences read in loadLocalData and go with every
                    // request.
                    headers.put("authorization",authorization);
                    headers.put("organizationId",organizationId);

                    return headers;
                }
            };
            requestQueue.add(request_json);
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Acts only when a field loses focus, so these errors appear after the user leaves a field
        // rather than while typing.
        if(!b){
            if(view==newcontra){
                if(!confirnewcontra){
                    // An empty new password gets no error here, since enviarcambio reports that
                    // case on submit.
                    if(newcontra.getText().length()>0) {
                        newcontra.setError(null);
                        newcontra.setError("La contraseña debe de tener más de 5 caracteres.");
                    }
                }else {
                    newcontra.setError(null);
                }
            }
            // The repeat is judged only once the new password is long enough.
            if(view==confircontra && confirnewcontra){
                if(!confirconfircontra){
                    if(confircontra.getText().length()>0) {
                        confircontra.setError(null);
                        confircontra.setError("Las contraseña no coincide.");
                    }
                }else{
                    confircontra.setError(null);
                }
            }

        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.savedmenu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // Hides these three items so that none of them shows on this screen.
        if (menu != null) {
            MenuItem save = menu.findItem(R.id.menu_saved);
            MenuItem edit = menu.findItem(R.id.menu_edit);
            MenuItem changePass = menu.findItem(R.id.cambiar_pass);
            save.setVisible(false);
            edit.setVisible(false);
            changePass.setVisible(false);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    private void toastMessage(String myString){
        Toast.makeText(getContext()
                , myString
                , Toast.LENGTH_SHORT).show();
    }
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null and counts as offline, while a network that is still
        // connecting already counts as online.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
    private void exitoso() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Correcto");
        builder.setMessage("El cambio de contraseña se ha realizado con éxito.");
        builder.setPositiveButton(R.string.event_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Leaves the screen first, then clears the shared edit-mode flag on SubActivity.
                getActivity().onBackPressed();
                SubActivity.isEditMode = false;
            }
        });
        builder.show();
    }
    private void fracaso() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Error");
        builder.setMessage("No se pudo realizar el cambio de contraseña.\n Verifique sus datos");
        builder.setPositiveButton(R.string.event_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Every value defaults to null when absent. Most keys come from MyApp getters, while
     * "authoritation" and "organizationId" are literal keys read as spelled.
     */
    public void loadLocalData() {
        MyApp app = (MyApp) getActivity().getApplication();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(app.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        color = sharedPreferences.getString(app.getUiColor(), null);
        bgUrl = sharedPreferences.getString(app.getBackgroundURL(), null);
        firstname = sharedPreferences.getString(app.getFirstName(), null);
        lastname = sharedPreferences.getString(app.getLastName(), null);
        photo = sharedPreferences.getString(app.getProfilePicture(), null);
        authorization = sharedPreferences.getString("authoritation", null);
        organizationId = sharedPreferences.getString("organizationId", null);
        userid = sharedPreferences.getString(app.getUserId_2(), null);
    }
}
