/*
 * Produces one random UUID per app install and keeps it in a private preferences file, so later
 * processes read it back instead of making a new one. The value sits in a static field, so every
 * instance, whether built directly or through getInstance, returns the same UUID once the first
 * construction has loaded it.
 */
package com.torderel.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUUIDFactory {

    protected static final String PREFS_FILE = "dev_id.xml";
    protected static final String PREFS_DEVICE_ID = "customUserId";
    /**
     * Shared by all instances; it stays null until the first constructor run loads or creates it.
     */
    protected static UUID uuid;
    private static DeviceUUIDFactory instance;

    public DeviceUUIDFactory(Context context) {
        if( uuid == null ) {
            synchronized( DeviceUUIDFactory.class ) {
                // Checked again inside the lock so that two threads racing here load or create the
                // UUID only once.
                if( uuid == null ) {
                    final SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE, Context.MODE_PRIVATE);
                    final String id = prefs.getString(PREFS_DEVICE_ID, null );

                    if (id != null) {
                        // Use the id previously stored in the prefs file
                        uuid = UUID.fromString(id);

                    } else {

                        uuid = UUID.randomUUID();

                        // Write the value out to the prefs file
                        prefs.edit().putString( PREFS_DEVICE_ID, uuid.toString() ).apply();
                    }
                }
            }
        }
    }

    public UUID getDeviceUUID(){
        return uuid;
    }

    public static DeviceUUIDFactory getInstance(Context context ){
        if (instance == null){
            instance = new DeviceUUIDFactory( context );
        }
        return instance;
    }
}
