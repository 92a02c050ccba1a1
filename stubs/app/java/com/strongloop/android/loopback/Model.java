/*
 * Stand-in for the LoopBack Android SDK's Model: the base of the app's models. It maps JSON to the
 * subclass's setters (or fields) and its getters back to JSON, and saves itself through the
 * repository that made it.
 */
package com.strongloop.android.loopback;

import android.util.Log;

import com.strongloop.android.loopback.callbacks.VoidCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Model {
    private static final String TAG = "Model";

    private Object id;
    ModelRepository<?> repository;

    public Object getId() {
        return id;
    }

    /** PUT {url}/{nameForRestUrl}/{id}, or POST {url}/{nameForRestUrl} while there is no id. */
    public void save(final VoidCallback callback) {
        if (repository == null)
            throw new IllegalStateException("save needs a model made by a repository");
        final Object currentId = getId();
        JSONObject body;
        try {
            body = toJson();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + getClass().getName(), e);
        }
        repository.adapter().send(currentId == null ? "POST" : "PUT", repository.path(currentId), body,
                new RestAdapter.Reply() {
                    @Override
                    Runnable parse(Object json) {
                        // A created model takes the id the server gave it.
                        final Object newId = currentId == null && json instanceof JSONObject
                                ? fromJson(((JSONObject) json).opt("id")) : null;
                        return new Runnable() {
                            @Override
                            public void run() {
                                if (newId != null)
                                    assignQuietly("id", newId);
                                callback.onSuccess();
                            }
                        };
                    }

                    @Override
                    void fail(Throwable t) {
                        callback.onError(t);
                    }
                });
    }

    /** Every JSON property goes to its setter, else to a declared field of that name. */
    void fill(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            assignQuietly(key, fromJson(json.opt(key)));
        }
    }

    private void assignQuietly(String key, Object value) {
        try {
            assign(key, value);
        } catch (Exception e) {
            Log.w(TAG, "skipped " + getClass().getSimpleName() + "." + key + " = " + value, e);
        }
    }

    private void assign(String key, Object value) throws Exception {
        if (key.isEmpty())
            return;
        if (key.equals("id"))
            id = value;
        // Setters of the subclass; a typed one wins over one that takes Object.
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        Method setter = null;
        for (Method m : getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())
                    && m.getDeclaringClass() != Model.class
                    && (setter == null || setter.getParameterTypes()[0] == Object.class))
                setter = m;
        }
        if (setter != null) {
            Object converted = convert(value, setter.getParameterTypes()[0]);
            if (converted != null || !setter.getParameterTypes()[0].isPrimitive())
                setter.invoke(this, converted);
            return;
        }
        for (Class<?> c = getClass(); c != Model.class && c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(key);
                if (Modifier.isStatic(field.getModifiers()))
                    return;
                field.setAccessible(true);
                Object converted = convert(value, field.getType());
                if (converted != null || !field.getType().isPrimitive())
                    field.set(this, converted);
                return;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
    }

    /** The getters as JSON: getStart_time -> start_time, getSiteId -> siteId, plus the id. */
    JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        for (Method m : getClass().getMethods()) {
            String name = m.getName();
            if (!name.startsWith("get") || name.length() < 4 || m.getParameterTypes().length != 0
                    || Modifier.isStatic(m.getModifiers()) || m.isBridge()
                    || m.getDeclaringClass() == Object.class
                    || m.getDeclaringClass().getName().startsWith("com.strongloop.android.loopback."))
                continue;
            String key = name.substring(3);
            if (key.length() < 2 || !Character.isUpperCase(key.charAt(1)))
                key = Character.toLowerCase(key.charAt(0)) + key.substring(1);
            if (!key.equalsIgnoreCase("id"))
                json.put(key, toJsonValue(m.invoke(this)));
        }
        if (getId() != null)
            json.put("id", toJsonValue(getId()));
        return json;
    }

    /** JSON objects become LinkedHashMaps, arrays Lists and JSON null null. */
    static Object fromJson(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(object.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++)
                list.add(fromJson(array.opt(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    static Object toJsonValue(Object value) {
        if (value == null)
            return JSONObject.NULL;
        if (value instanceof Date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format((Date) value);
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                try {
                    object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value)
                array.put(toJsonValue(item));
            return array;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String)
            return value;
        return value.toString();
    }

    /** value as the given setter/field type; null when there is nothing to set. */
    static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value))
            return value;
        if (type == String.class)
            return String.valueOf(value);
        if (type == Date.class)
            return parseDate(value.toString());
        if (type == int.class || type == Integer.class)
            return new BigDecimal(value.toString().trim()).intValue();
        throw new IllegalArgumentException("cannot turn " + value + " into " + type.getName());
    }

    /** ISO-8601 text as the backend sends it, such as 2026-03-01T10:00:00.000Z. */
    static Date parseDate(String text) {
        String s = text.trim().replaceAll("Z$", "+0000").replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(s, position);
        if (date != null && position.getIndex() == s.length())
            return date;
        throw new IllegalArgumentException("not an ISO-8601 date: " + text);
    }
}
