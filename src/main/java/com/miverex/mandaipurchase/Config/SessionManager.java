/*
 * Stores session data in SharedPreferences. M_KEY marks the user as logged in and saves the key
 * and user id in the URLs.PREF_NAME file. Seller lists are stored as Gson JSON under a
 * caller-chosen key in the default preferences file, which is a separate file. getArrayListSeller
 * reads back what saveArrayListSeller wrote under the same key.
 */
package com.miverex.mandaipurchase.Config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

public class SessionManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor, editor1;

    SharedPreferences userPref;
    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public SessionManager(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(URLs.PREF_NAME, PRIVATE_MODE);
        // This opens the same file as pref, so editor and editor1 write to one store.
        userPref = context.getSharedPreferences(URLs.PREF_NAME, Context.MODE_PRIVATE);
        editor1 = userPref.edit();
        editor = pref.edit();
    }

    public void M_KEY(String M_KEY,String user_id){
        editor.putBoolean(URLs.IS_LOGIN, true);
        editor.putString("M_KEY",M_KEY);
        editor.putString("user_id",user_id);
        // apply writes asynchronously and returns at once.
        editor.apply();
    }

    public int getRandom(){
        Random rnd = new Random();
        // The result is 0 to 4, matching the animation choices of CustomProgressDialogue.
        return rnd.nextInt(5);
    }
    public void saveArrayListSeller(ArrayList<ModelQI_item> list, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        // This local editor shadows the field because it belongs to the default preferences, not
        // to PREF_NAME.
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        // Saving again under the same key replaces the whole list.
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Reads back a list written by saveArrayListSeller, from the same default preferences; an
     * empty list when none was saved.
     */
    public ArrayList<ModelQI_item> getArrayListSeller(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        Gson gson = new Gson();
        String json = prefs.getString(key, "[]");
        // The TypeToken keeps the element type through erasure, so elements come back as
        // ModelQI_item.
        Type type = new TypeToken<ArrayList<ModelQI_item>>() {}.getType();
        return gson.fromJson(json, type);
    }
}
