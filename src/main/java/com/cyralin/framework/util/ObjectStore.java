/*
 * Two static calls share one format. save serializes the value, Base64-encodes it and stores the
 * text with apply(); read decodes and deserializes that text. Anything save stored comes back as a
 * copy from read as long as its class can still be deserialized.
 */
package com.cyralin.framework.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in SharedPreferences: file names the preferences file and key the
 * entry, which holds the object's Java serialization in Base64.
 */
public class ObjectStore {

	/** The object saved under file/key, or null when there is none or it cannot be read. */
	public static Object read(Context context, String file, String key) {
		String data = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
		if (data == null) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					// Closing is best-effort; a failure here does not change the result.
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Saves value under file/key; null removes the entry. A value that cannot be serialized is
	 * not saved and the earlier one stays.
	 */
	public static void save(Context context, String file, String key, Object value) {
		if (value == null) {
			context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).apply();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// A value that is not Serializable fails here, before any preference is touched.
			out.writeObject(value);
			out.close();
			// DEFAULT encoding inserts line breaks, and decode with the same flag accepts them.
			String data = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
			context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, data).apply();
		} catch (Exception e) {
			// not serializable: nothing saved
		}
	}
}
