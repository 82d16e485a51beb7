/*
 * Wraps one shared Gson instance for converting objects to and from JSON. The only custom adapter
 * is for String, which reads a JSON null as an empty string and writes a Java null as a JSON null.
 * Parse failures in fromJson are logged and returned as null rather than thrown.
 */
package com.jalrodex.TQR.couponlib.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonUtil {

    /**
     * Registering the factory on the builder makes every String field in any parsed model use
     * StringTypeAdapter, including nested ones.
     */
    static Gson gson = new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory()).create();

    /**
     * Any exception from Gson is caught and logged together with the raw JSON, so a null result
     * can mean either malformed input or a JSON literal null.
     */
    public static  <T> T fromJson(String json, Type typeOfT) {
        T res = null;
        try {
            res = gson.fromJson(json, typeOfT);
        }catch (Exception e){
            Log.i("JsonUtil","解析json数据时出现异常\n" + "json = " + json,e);
        }
        return res;
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static class StringAdapterFactory<T> implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            // Returning null tells Gson this factory does not handle the type, so it falls back to
            // its built-in adapters for everything except String.
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringTypeAdapter();
        }
    }

    public static class StringTypeAdapter extends TypeAdapter<String> {
        public String readString(JsonReader reader) throws IOException {
            // A JSON null must be consumed with nextNull to advance the reader. For {"name":null}
            // the field becomes "", not null.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }
        public void writeString(JsonWriter writer, String value) throws IOException {
            // Writing is not symmetric with reading: a null String is emitted as JSON null, but
            // reading that output back yields "".
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            writeString(out, value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            return readString(in);
        }
    }
}
