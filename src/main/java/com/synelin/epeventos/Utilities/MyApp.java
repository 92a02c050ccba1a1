/*
 * An Application subclass that holds process-wide configuration: server and messaging settings,
 * the name of the shared-preferences file, and the key names used inside that file. It also owns
 * one RestAdapterExtended for the server URL, which is built on first request and then reused. The
 * getters return these strings unchanged. For preference entries that string is the key name, not
 * a saved user value, so callers still read the preferences themselves.
 */
package com.synelin.epeventos.Utilities;

import android.app.Application;

import com.synelin.epeventos.Repository.RestAdapterExtended;

public class MyApp extends Application {

    //Servers data
    String serverURL = "https://api.eventsbackend.example/api";
    /**
     * These are package-private fields with no setters here, so they keep their initial values
     * unless code in this package assigns them.
     */
    String organizationId = "YOUR_ORGANIZATION_ID";
    String serverKey = "YOUR_SERVER_KEY";
    String senderId = "YOUR_SENDER_ID";
    String createGroup = "https://android.googleapis.com/gcm/notification";

    //Shared preferences Data
    String sharedPreferencesFile = "com.epc.synelin.preferences_app";
    /**
     * Each field from here on is a key for a value in the preferences file named above. Changing a
     * key string leaves values saved under the old key unread.
     */
    String userName = "userName";
    String password = "password";
    String remember = "remember";
    String userId = "userId";
    String firstName = "firstName";
    String lastName = "lastName";
    String profilePicture = "profilePicture";
    String uiColor = "uiColor";
    String lastSite = "lastSite";
    String logoURL = "logoURL";
    /**
     * The stored key is spelled "backgounrdURL", so any code that uses a literal instead of
     * getBackgroundURL must match it exactly.
     */
    String backgroundURL = "backgounrdURL";
    String company = "company";
    String specialty = "specialty";
    /**
     * The mobile entry is stored under the key "phonePersonal", not "mobile".
     */
    String mobile = "phonePersonal";
    String office = "office";
    String officeExt = "officeExt";
    String email = "email";
    String birth = "birth";
    String city = "city";
    String work = "work";
    String emergencyName = "emergencyName";
    String emergencyPhone = "emergencyPhone";
    String emergencyCity = "emergencyCity";
    String allergies = "allergies";
    String bloodType = "bloodType";
    String medicIssue = "medicIssue";
    String donate = "donate";
    String notification_key = "notificationKey";


    /**
     * Created on the first getLoopBackAdapter call and then shared by every later caller for the
     * life of this Application object.
     */
    private RestAdapterExtended adapter;

    public RestAdapterExtended getLoopBackAdapter() {
        if (adapter == null) {
            // Built with the application context, so the adapter is not tied to any one Activity's
            // lifetime.
            adapter = new RestAdapterExtended(getApplicationContext(), serverURL);
        }
        return adapter;
    }

    public String getSharedPreferencesFile() {
        return sharedPreferencesFile;
    }

    public String getServerURL() {
        return serverURL;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getServerKey() {
        return serverKey;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getCreateGroup() {
        return createGroup;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getRemember() {
        return remember;
    }

    /**
     * Returns the preferences key "userId", not the signed-in user's id.
     */
    public String getUserId_2() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getUiColor() {
        return uiColor;
    }

    public String getLastSite() {
        return lastSite;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public String getBackgroundURL() {
        return backgroundURL;
    }

    public String getCompany() {
        return company;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOffice() {
        return office;
    }

    public String getOfficeExt() {
        return officeExt;
    }

    public String getEmail() {
        return email;
    }

    public String getBirth() {
        return birth;
    }

    public String getCity() {
        return city;
    }

    public String getWork() {
        return work;
    }

    public String getEmergencyName() {
        return emergencyName;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public String getEmergencyCity() {
        return emergencyCity;
    }

    public String getAllergies() {
        return allergies;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getMedicIssue() {
        return medicIssue;
    }

    public String getDonate() {
        return donate;
    }

    public String getNotification_key() {
        return notification_key;
    }
}
