/*
 * Stores one unlock-expiry timestamp under key DT in private SharedPreferences, all through static
 * state. SetProperty writes now plus 24 hours, SetPropertyShort writes now plus one hour, and ch()
 * reports whether that time is still ahead. init(Context) must run before any other call, because
 * the private init opens the preferences from the stored context on first use.
 */
package ru.galtavia.nightcoreradio;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistantStorage {

    public  final static String STORAGE_NAME = "StorageName";
    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;
    private static long dt;
    private static Context context;

    public static void init(Context _context)
    {
        context = _context;
    }

    private static void init()
    {
        settings = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    public static void SetProperty()
    {
        if (settings == null)
            init();

        // 24 hours is 86,400,000 ms, which fits in int, and it is added to the current time as a
        // long.
        long expiry = System.currentTimeMillis()+ 1000*60*60*24;
        editor.putLong("DT", expiry);
        editor.apply();
    }

    public static void SetPropertyShort()
    {
        if (settings == null)
            init();

        // One hour is 3,600,000 ms; this overwrites any later expiry already stored.
        long expiry = System.currentTimeMillis()+ 1000*60*60;
        editor.putLong("DT", expiry);
        editor.apply();

    }

    public static void getProperty()
    {
        if (settings == null)
            init();

        // Defaults to 0 when nothing is stored, so ch() is false until a setter has run.
        dt = settings.getLong("DT", 0);

    }

    public static boolean ch()
    {
        long dt2=System.currentTimeMillis();
        getProperty();
        // True only while the stored expiry is strictly later than now.
        boolean ii2=(dt > dt2) ;
        return ii2;
    }

}
