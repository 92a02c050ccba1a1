/*
 * Stand-in for the LoopBack Android SDK's ModelRepository: reads one REST collection
 * ({url}/{nameForRestUrl}) and turns its JSON into models of one class.
 */
package com.strongloop.android.loopback;

import com.strongloop.android.loopback.callbacks.ListCallback;
import com.strongloop.android.loopback.callbacks.ObjectCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ModelRepository<T extends Model> {
    private final String className;
    private final String nameForRestUrl;
    private final Class<T> objectClass;
    RestAdapter adapter;

    public ModelRepository(String className, String nameForRestUrl, Class<T> objectClass) {
        this.className = className;
        this.nameForRestUrl = nameForRestUrl;
        this.objectClass = objectClass;
    }

    /** GET {url}/{nameForRestUrl}. */
    public void findAll(final ListCallback<T> callback) {
        adapter().send("GET", nameForRestUrl, null, new RestAdapter.Reply() {
            @Override
            Runnable parse(Object json) throws Exception {
                if (!(json instanceof JSONArray))
                    throw new JSONException("expected a JSON array from " + nameForRestUrl);
                JSONArray array = (JSONArray) json;
                final List<T> objects = new ArrayList<>();
                for (int i = 0; i < array.length(); i++)
                    objects.add(createObject(array.getJSONObject(i)));
                return new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(objects);
                    }
                };
            }

            @Override
            void fail(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /** GET {url}/{nameForRestUrl}/{id}. */
    public void findById(Object id, final ObjectCallback<T> callback) {
        adapter().send("GET", path(id), null, new RestAdapter.Reply() {
            @Override
            Runnable parse(Object json) throws Exception {
                if (!(json instanceof JSONObject))
                    throw new JSONException("expected a JSON object from " + nameForRestUrl);
                final T object = createObject((JSONObject) json);
                return new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(object);
                    }
                };
            }

            @Override
            void fail(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /** A new T filled from json and joined to this repository. */
    T createObject(JSONObject json) throws Exception {
        // The LoopBack SDK's createObject is public and takes a Map of values, while this one is
        // package-private and builds the model from a JSONObject.
        Constructor<T> constructor = objectClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        T object = constructor.newInstance();
        object.repository = this;
        object.fill(json);
        return object;
    }

    /** {nameForRestUrl} or {nameForRestUrl}/{id}, relative to the adapter url. */
    String path(Object id) {
        return id == null ? nameForRestUrl : nameForRestUrl + "/" + RestAdapter.encode(id);
    }

    RestAdapter adapter() {
        if (adapter == null)
            throw new IllegalStateException(className + " repository was not made by RestAdapter.createRepository");
        return adapter;
    }
}
