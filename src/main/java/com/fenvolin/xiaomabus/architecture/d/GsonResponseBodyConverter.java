/*
 * Decodes a JSON response body with a Gson type adapter. When the decoded value is a RequestResult
 * whose message code matches the token-expired or account-disabled code in ResultCode, it posts an
 * EventMessage on the default event bus. The body is closed in every case, including when decoding
 * or the trailing-content check throws.
 */
package com.fenvolin.xiaomabus.architecture.d;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.fenvolin.xiaomabus.architecture.a.ResultCode;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.simple.eventbus.EventBus;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;

    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return fromResponseBody(value);
    }

    public T fromResponseBody(ResponseBody responseBody) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
        try {
            T result = adapter.read(jsonReader);
            try {
                // A result that is not a RequestResult throws ClassCastException here, which the
                // catch below swallows, so any response type can pass through this converter.
                RequestResult requestResult = (RequestResult) result;
                if (requestResult != null && requestResult.getMsg() != null && !TextUtils.isEmpty(requestResult.getMsg().getCode())) {
                    // For example, a message code of "60001" equals tokenExpiredCode and posts
                    // code 999999999, "60003" posts 999999998, and any other code posts nothing.
                    if (TextUtils.equals(requestResult.getMsg().getCode(), ResultCode.tokenExpiredCode)) {
                        EventBus.getDefault().post(new EventMessage(999999999));
                    } else if (TextUtils.equals(requestResult.getMsg().getCode(), ResultCode.accountDisabledCode)) {
                        EventBus.getDefault().post(new EventMessage(999999998));
                    }
                }
            } catch (Exception e) {
                // the result is not a RequestResult
            }

            // Any content left after the first value is rejected, but an event from the check
            // above has already been posted by then.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            responseBody.close();
        }
    }
}
