/*
 * Wraps one private SharedPreferences file with a getter and a setter per school field. Setters
 * write through a shared helper, and clearPreference empties the file.
 */
package com.galbeno.schoolmanagement_demo.Classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in school's details, kept in their own preferences file so that logging out leaves
 * the school code's "appurl" in the default preferences alone.
 */
public class Preference {
    private static final String NAME = "school";
    private final SharedPreferences preferences;

    public Preference(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The school id falls back to "0" when never stored, every other field to an empty string.
     */
    public String getSchool_id() { return preferences.getString("school_id", "0"); }
    public void setSchool_id(String value) { put("school_id", value); }

    public String getSchool_name() { return preferences.getString("school_name", ""); }
    public void setSchool_name(String value) { put("school_name", value); }

    public String getSchool_image() { return preferences.getString("school_image", ""); }
    public void setSchool_image(String value) { put("school_image", value); }

    public String getSchool_address() { return preferences.getString("school_address", ""); }
    public void setSchool_address(String value) { put("school_address", value); }

    public String getWebsite() { return preferences.getString("website", ""); }
    public void setWebsite(String value) { put("website", value); }

    public String getPrincipal_name() { return preferences.getString("principal_name", ""); }
    public void setPrincipal_name(String value) { put("principal_name", value); }

    public String getEmail_id() { return preferences.getString("email_id", ""); }
    public void setEmail_id(String value) { put("email_id", value); }

    public String getContact_no() { return preferences.getString("contact_no", ""); }
    public void setContact_no(String value) { put("contact_no", value); }

    public void clearPreference() {
        // After this, every getter returns its default again.
        preferences.edit().clear().apply();
    }
}
