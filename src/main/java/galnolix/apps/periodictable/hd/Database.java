/*
 * Reads a JSON array stored in the raw resource db and turns its entries into objects of a
 * caller-given class with Gson. Each call opens its own reader through getInputStreamReader and
 * closes it in finally, so the resource is streamed anew every time. An IOException is printed,
 * and the method still returns what it had so far.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Database {
    public static <T> List<T> getAllElements(Context context, Class<T> modelClass) {
        List<T> res = new ArrayList<>();

        JsonReader reader = new JsonReader(getInputStreamReader(context));

        try {

            reader.beginArray();
            Gson gson = new Gson();
            while (reader.hasNext()) {
                T element = gson.fromJson(reader, modelClass);
                res.add(element);
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // After an IOException this holds the entries parsed before it, and it is empty rather
        // than null when nothing was read.
        return res;
    }

    public static <T> T getElement(Context context, Class<T> modelClass, int number) {
        T res = null;

        JsonReader reader = new JsonReader(getInputStreamReader(context));

        try {

            reader.beginArray();
            Gson gson = new Gson();
            // Positions count from 1, so number 3 skips two entries and parses the third, while a
            // number below 1 or past the end leaves res null.
            int i = 1; // ATOMIC NUMBER starts from 1, index in java starts from 0
            while (reader.hasNext()) {
                if (i == number) {
                    res = gson.fromJson(reader, modelClass);
                    break;
                } else {
                    reader.skipValue();
                    ++i;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    private static InputStreamReader getInputStreamReader(Context context) {
        return new InputStreamReader(context.getResources().openRawResource(R.raw.db));
    }
}
