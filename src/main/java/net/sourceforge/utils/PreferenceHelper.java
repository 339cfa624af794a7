/*
 * One process-wide helper over the "sport_street" preference file. setObject serializes a value
 * with ObjectOutputStream and stores it as Base64 text under a key. getObject reverses that and
 * checks the class. Values must be Serializable; if writing fails, the error is printed and the
 * key keeps its old value.
 */
package net.sourceforge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.sourceforge.cyvolor.AppApplication;

/**
 * Saves objects in SharedPreferences with Java serialization, so that lists keep the classes of
 * their elements when they are read back.
 */
public class PreferenceHelper {

    private static final PreferenceHelper ourInstance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return ourInstance;
    }

    private PreferenceHelper() {
    }

    private SharedPreferences prefs() {
        return AppApplication.getInstance().getSharedPreferences("sport_street", Context.MODE_PRIVATE);
    }

    public void setObject(String key, Object value) {
        if (value == null) {
            // Null removes the key, so a later getObject returns null.
            clearObjectForKey(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // commit writes synchronously, so a read right after setObject sees the new value.
            prefs().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T> T getObject(String key, Class<T> cls) {
        String text = prefs().getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object value = in.readObject();
            in.close();
            // A value of another class, or text that no longer deserializes, reads as null instead
            // of throwing.
            return cls.isInstance(value) ? cls.cast(value) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void clearObjectForKey(String key) {
        prefs().edit().remove(key).commit();
    }
}
