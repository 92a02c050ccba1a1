/*
 * Extends the LoopBack REST adapter so its client sends an organization_id header. The id is
 * persisted in shared preferences so it survives restarts. The constructor reloads the saved id
 * and reapplies it. setOrganizationId both saves the id and sets the header, while
 * clearOrganizationId changes only the header.
 */
package com.synelin.epeventos.Repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.strongloop.android.loopback.RestAdapter;

public class RestAdapterExtended extends RestAdapter {
    private static String PROPERTY_ACCESS_ORGANIZATION_ID = "organizationId";

    private Context context;

    public RestAdapterExtended(Context context, String url){
        super(context, url);

        if(context == null)
            throw new NullPointerException("context must be not null");

        this.context = context;

        // On first run nothing is saved, so null is loaded and passed on; putString with null
        // removes the key instead of storing a value.
        String organizationId = loadOrganizationId();
        setOrganizationId(organizationId);
    }

    public void setOrganizationId(String organizationId){
        saveOrganizationId(organizationId);

        getClient().addHeader("organization_id", organizationId);
    }

    public void clearOrganizationId(){
        // The saved id stays in preferences, so a new adapter built later loads and reapplies it.
        getClient().addHeader("organization_id", null);
    }

    private void saveOrganizationId(String organizationId){
        SharedPreferences.Editor editor =
                getSharedPreferencesExtended().edit();
        editor.putString(PROPERTY_ACCESS_ORGANIZATION_ID, organizationId);
        // apply writes to disk asynchronously, but the in-memory value is visible to the next read
        // at once.
        editor.apply();
    }

    private String loadOrganizationId(){
        SharedPreferences prefs = getSharedPreferencesExtended();
        return prefs.getString(PROPERTY_ACCESS_ORGANIZATION_ID, null);
    }

    private SharedPreferences getSharedPreferencesExtended() {
        // Uses the inherited SHARED_PREFERENCES_NAME, so the id is kept in the preferences file
        // named by the base adapter.
        return context.getSharedPreferences(
                SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }
}
