package com.zalveto.helperlib;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * All state is static and shared by every caller. initClass must run before any other method;
 * until then settings, editor and mContext are null and the calls throw NullPointerException.
 */
public class HelperClass // Class that uses SharedPreferences to store/read values. It must be initialized with a Context before use
{
    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;

    public static Context mContext;

    /**
     * Serialises use of the one shared editor, so one thread's put and commit are not mixed with
     * another thread's changes.
     */
    private static Object lock = new Object();

    /*** Init Class with Context **/
    public static void initClass(Context context)
    {
        // Keeping only the application context avoids holding on to an Activity passed in by the
        // caller.
        mContext = context.getApplicationContext(); // we use Application Context
        String filename = mContext.getString(R.string.FileName);
        // The FileName resource string picks the file. The literal "none" selects the app's
        // default preferences file; any other text is used as a private file name.
        if(filename.equals("none"))
            settings = PreferenceManager.getDefaultSharedPreferences(mContext); // get default file where to write/read data with this keys
        else
            settings = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE); // get file where to write/read data with this keys
        // This one editor is created here and reused by every write method below.
        editor = settings.edit();
    }

    /******************************* SHARED PREFERENCES *************************************/
    /**
     * The following methods use the SharedPreferences file chosen in initClass
     **/

    /**
     * Is key stored
     **/
    public static boolean isFileContainsValue(int targetValue) {
        // targetValue is a string resource id whose text is the key. Use this to tell a missing
        // key from a stored false, 0 or "", because the read methods return those same values when
        // the key is absent.
        synchronized (lock) {
            return (settings.contains(mContext.getString(targetValue)));
        }
    }

    /**
     * Is key stored (FileName is ignored, the settings file is used)
     **/
    public static boolean isFileContainsValue(int FileName, int targetValue) {
        synchronized (lock) {
            return (settings.contains(mContext.getString(targetValue)));
        }
    }

    /**
     * Read boolean
     **/
    public static boolean readBooleanFromFile(int targetValue) {
        synchronized (lock) {
            // An absent key reads as false.
            return settings.getBoolean(mContext.getString(targetValue), false);
        }
    }

    /**
     * Write boolean
     **/
    public static void writeBooleanToFile(int targetValue, Boolean value) {
        synchronized (lock) {
            editor.putBoolean(mContext.getString(targetValue), value);
            // commit writes to disk synchronously on the calling thread. Its boolean result is not
            // checked.
            editor.commit();


        }
    }

    /**
     * Write boolean (-1 as FileName delegates to the plain overload; the settings file is used either way)
     **/
    public static void writeBooleanToFile(int FileName, int targetValue, Boolean value) {
        if (FileName == -1)
            writeBooleanToFile(targetValue, value);
        else {
            synchronized (lock) {
                editor.putBoolean(mContext.getString(targetValue), value);
                editor.commit();
            }
        }
    }

    /**
     * Read int
     **/
    public static int readIntFromFile(int targetValue) {
        synchronized (lock) {
            // An absent key reads as 0.
            return settings.getInt(mContext.getString(targetValue), 0);
        }
    }

    /**
     * Read int
     **/
    public static int readIntFromFile(String targetValue) // overload of readIntFromFile taking the key itself
    {
        synchronized (lock) {
            return settings.getInt(targetValue, 0);
        }
    }

    /**
     * Read int from agreed FileName (-1 uses settings file)
     **/
    public static int readIntFromFile(int FileName, int targetValue) {
        int answer;
        if (FileName == -1)
            answer = readIntFromFile(targetValue);
        else {
            // This path and the matching string read are the only ones that open the file named by
            // the FileName resource. The write overloads never touch that file.
            synchronized (lock) {
                SharedPreferences fileSettings = mContext.getSharedPreferences(mContext.getString(FileName), Context.MODE_PRIVATE);
                answer = fileSettings.getInt(mContext.getString(targetValue), 0);
            }
        }
        return answer;
    }

    /**
     * Write int
     **/
    public static void writeIntToFile(int targetValue, int value) {
        synchronized (lock) {
            editor.putInt(mContext.getString(targetValue), value);
            editor.commit();
        }
    }

    /**
     * Write int
     **/
    public static void writeIntToFile(String targetValue, int value) // overload taking the key itself
    {
        synchronized (lock) {
            editor.putInt(targetValue, value);
            editor.commit();
        }
    }

    /**
     * Write int (-1 as FileName delegates to the plain overload; the settings file is used either way)
     **/
    public static void writeIntToFile(int FileName, int targetValue, int value) {
        if (FileName == -1)
            writeIntToFile(targetValue, value);
        else {
            synchronized (lock) {
                editor.putInt(mContext.getString(targetValue), value);
                editor.commit();
            }
        }
    }

    /**
     * Read String
     **/
    public static String readStringFromFile(int targetValue) {
        synchronized (lock) {
            // An absent key reads as "", never null.
            return settings.getString(mContext.getString(targetValue), "");
        }
    }

    /**
     * Read String
     **/
    public static String readStringFromFile(String targetValue) // overload of readStringFromFile taking the key itself
    {
        synchronized (lock) {
            return settings.getString(targetValue, "");
        }
    }

    /**
     * Read String from agreed FileName (-1 uses settings file)
     **/
    public static String readStringFromFile(int FileName, int targetValue) {
        String answer;
        if (FileName == -1)
            answer = readStringFromFile(targetValue);
        else {
            synchronized (lock) {
                SharedPreferences fileSettings = mContext.getSharedPreferences(mContext.getString(FileName), Context.MODE_PRIVATE);
                answer = fileSettings.getString(mContext.getString(targetValue), "");
            }
        }
        return answer;
    }

    /**
     * Write String
     **/
    public static void writeStringToFile(int targetValue, String value) {
        synchronized (lock) {
            editor.putString(mContext.getString(targetValue), value);
            editor.commit();
        }
    }

    /**
     * Write String
     **/
    public static void writeStringToFile(String targetValue, String value) // overload taking the key itself
    {
        synchronized (lock) {
            editor.putString(targetValue, value);
            editor.commit();
        }
    }

    /**
     * Write String (-1 as FileName delegates to the plain overload; the settings file is used either way)
     **/
    public static void writeStringToFile(int FileName, int targetValue, String value) {
        if (FileName == -1)
            writeStringToFile(targetValue, value);
        else {
            synchronized (lock) {
                editor.putString(mContext.getString(targetValue), value);
                editor.commit();
            }
        }
    }

    /**
     * Delete string key
     **/
    public static void deleteStringFromFile(int targetValue) {
        // remove drops a key of any stored type, not only strings.
        synchronized (lock) {
            editor.remove(mContext.getString(targetValue));
            editor.commit();
        }
    }

    /**
     * Delete string key (FileName is ignored, the settings file is used)
     **/
    public static void deleteStringFromFile(int FileName, int targetValue) {
        synchronized (lock) {
            editor.remove(mContext.getString(targetValue));
            editor.commit();
        }
    }

    /**
     * getStringSet and putStringSet exist only from API level 11.
     */
    @TargetApi(11)
    public static Set<String> readStringSetFromFile(String targetValue) {
        // A missing key yields a new empty set.
        return settings.getStringSet(targetValue,new HashSet<String>());
    }

    @TargetApi(11)
    public static void writeStringSet(String targetValue,Set<String> values) {
        editor.putStringSet(targetValue, values);
        editor.commit();
    }

}
