/*
 * Static wrapper around a single SharedPreferences file named "config", opened in private mode,
 * with one shared editor. initPrefs must run first: until then every getter returns its default
 * (false, 0, 0 or "") and every putter silently does nothing. Each put commits at once.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**  SharedPreferences 封装工具类  */
public class Prefs {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    /** 初始化SharedPreferences */
    @SuppressLint("CommitPrefEdits")
    public static void initPrefs(Context context)
    {
        // Only the first call opens the file; later calls are ignored whatever Context they pass.
        if(preferences==null)
        {
            preferences=context.getSharedPreferences("config", Context.MODE_PRIVATE);
            // One editor is kept for all puts, and each put commits through it immediately.
            editor=preferences.edit();
        }
    }

    /**  获取Boolean类型的值 */
    public static boolean getBoolean(String key)
    {
        // Returns false both before initPrefs and when the key is missing.
        if(preferences==null) return false;
        return preferences.getBoolean(key, false);
    }
    /**  设置Boolean类型的值 */
    public static void putBoolean(String key,boolean value)
    {
        if(editor==null) return;
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread; its boolean result is ignored, so a
        // failed write goes unnoticed.
        editor.commit();
    }

    public static int getInt(String key)
    {
        if(preferences==null) return 0;
        return preferences.getInt(key, 0);
    }
    public static void putInt(String key,int value)
    {
        if(editor==null) return;
        editor.putInt(key, value);
        editor.commit();
    }
   
    public static long getLong(String key)
    {
        if(preferences==null) return 0;
        // A missing key and an uninitialized store both read as 0, so callers cannot tell them
        // apart.
        return preferences.getLong(key, 0);
    }
    public static void putLong(String key,long value)
    {
        if(editor==null) return;
        editor.putLong(key, value);
        editor.commit();
    }
   
    public static String getString(String key)
    {
        if(preferences==null) return "";
        // A missing key returns "" rather than null.
        return preferences.getString(key, "");
    }
    public static void putString(String key,String value)
    {
        if(editor==null) return;
        editor.putString(key, value);
        editor.commit();
    }

}
