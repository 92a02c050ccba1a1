/*
 * Asks for an email address and requests a new password for the account it belongs to. onSendEmail
 * checks the field and starts a fresh Recupera task, whose onPreExecute shows a progress dialog
 * and sends a findByEmail request; the returned id is then sent to generatePassword. The Volley
 * callbacks set one of three volatile flags, which doInBackground polls. onPostExecute then shows
 * a success dialog that closes the activity, or an error dialog that puts the field back in focus.
 */
package com.synelin.epeventos.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Utilities.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

public class SendEmailFragment extends Fragment {


    @BindView(R.id.sendemail_edittext)
    EditText emailField;
    @BindView(R.id.sendemail_cancel)
    TextView cancel;

    /**
     * Trimmed address from the latest send attempt; Recupera sends it when it starts.
     */
    String email;
    /**
     * Volley queue created in onCreateView and shared by both requests.
     */
    private RequestQueue requestQueue;
    private Recupera recupera;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sendemail, container, false);
        requestQueue = Volley.newRequestQueue(getContext());
        ButterKnife.bind(this, view);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Cancel closes the whole host activity, not just this fragment.
               getActivity().finish();
            }
        });

        return view;
    }

    public void onSendEmail(){

        boolean valid=false;
        View focusview = null;

        email = emailField.getText().toString().trim();

        // A new task is built on every attempt because an AsyncTask instance can be executed only
        // once.
        recupera=null;
        recupera = new Recupera();

        // Empty input and input without "@" each set an error on the field and give it focus; no
        // request is sent.
        if (TextUtils.isEmpty(email)) {
            focusview = emailField;
            emailField.setError(null);
            emailField.setError("Ingrese su correo.");
            valid = false;
        } else if (!verifiemail(email)) {
            focusview = emailField;
            emailField.setError(null);
            emailField.setError("Ingrese un correo valido.");
            valid = false;
        } else {
            valid = true;
        }

        if (valid) {
            emailField.setError(null);

            if (recupera != null) {
                // execute runs onPreExecute on this thread, so the progress dialog and the first
                // request start before doInBackground.
                recupera.execute((Void)null);
            }
        }else {
            focusview.requestFocus();
        }


        Log.d("SEND EMAIL", "Button clicked");
    }

    /**
     * Only checks for an "@" anywhere: "a@b" and "@" pass, "user.example" fails.
     */
    private boolean verifiemail(String email){
        boolean respuesta=false;
        if (email.contains("@")){
            respuesta = true;
        }else{
            respuesta = false;
        }
        return  respuesta;
    }

    private void exitoso(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout must contain a button with id id_aceptar; since the dialog cannot be
        // cancelled, that button is the way out, and it also finishes the activity.
        View v = inflater.inflate(R.layout.requestemailconfirm, null);
        Button aceptar = (Button) v.findViewById(R.id.id_aceptar);
        builder.setView(v);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

            aceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });

        dialog.show();
    }

    private void fracaso(){
        // Shown for both an unknown address and a network failure, so both give the same message.
        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        adb.setTitle("Error");
        adb.setMessage("El correo que ingreso no esta registrado. Ingrese un correo valido.");
        adb.setPositiveButton(R.string.event_accept, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int id) {
                d.dismiss();
                emailField.setError(null);
                emailField.setError("Correo incorrecto");
                emailField.requestFocus();
            }
        });
        adb.show();
    }


    private class Recupera extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog progressDialog;
        /**
         * Result flags: listo on success, erroremail on a reply without the expected fields or
         * message, errorconex on a Volley error. They are volatile because the callbacks write
         * them on a different thread from the loop that reads them.
         */
        private volatile boolean listo = false;
        private volatile boolean erroremail = false;
        private volatile boolean errorconex = false;

        public Recupera(){

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.passrescue));
            progressDialog.setCancelable(false);
            progressDialog.show();
            find_id(email);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {


            // wait until one of the request callbacks sets a result flag
            while (listo == false && erroremail == false && errorconex == false) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            progressDialog.dismiss();

            // Every path returns true, so onPostExecute chooses its dialog from the flags alone.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success==true){
                if (listo==true){
                    exitoso();
                }
                if (erroremail==true){
                    fracaso();
                }
                if (errorconex ==true){
                    fracaso();
                }
            }
        }

        private void find_id(final String email){
            // The server base URL comes from MyApp; the body is a JSON object with the single key
            // "email".
            String ruta = ((MyApp) getActivity().getApplication()).getServerURL() + "/users/findByEmail";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("email",email);
            } catch (JSONException e) {
                e.printStackTrace();
                erroremail=true;
            }


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ruta, jsonObject.toString(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    String resid;

                    try {
                        // A reply without an "id" field sets erroremail; otherwise the id starts
                        // the second request while the task keeps waiting.
                        resid = response.getString("id");
                        System.out.println(resid);
                        generatepass(resid);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        erroremail=true;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, including a non-success HTTP status, sets errorconex.
                    errorconex=true;
                }
            });

            requestQueue.add(jsonObjectRequest);
        }

        private void generatepass(String id){

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token","YOUR_API_TOKEN");
                jsonObject.put("id",id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    ((MyApp) getActivity().getApplication()).getServerURL() + "/users/generatePassword",
                    jsonObject.toString(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                String  send_message = response.getString("message");
                                // Only this exact message string marks success; any other message,
                                // or a missing "message" field, sets erroremail.
                                if (send_message.equals("New password generated successfully")){
                                    listo=true;
                                }else {
                                    erroremail=true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                erroremail=true;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    errorconex=true;
                }
            });

            requestQueue.add(jsonObjectRequest);
        }
    }
}
