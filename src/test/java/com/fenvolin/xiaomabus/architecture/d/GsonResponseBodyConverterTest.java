/*
 * Feeds JSON bodies through the Gson converter for a RequestResult of Boolean. It checks which
 * response codes make the converter post an EventMessage on the simple event bus. The test
 * registers itself as a subscriber so the onEvent method collects the posted codes in order.
 */
package com.fenvolin.xiaomabus.architecture.d;

import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.event.EventBusHelper;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.Subscriber;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GsonResponseBodyConverterTest {

    /**
     * Codes of every EventMessage received while registered, in arrival order.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * The simple event bus finds this method by its annotation and parameter type, so being
     * private does not stop delivery.
     */
    @Subscriber
    private void onEvent(EventMessage message) {
        events.add(message.getCode());
    }

    @Test
    public void postsForcedLogoutForExpiredTokenAndDisabledAccountOnly() throws Exception {
        EventBusHelper.register(this);
        // The finally block unregisters even when an assertion fails, so the subscription does not
        // outlive the test.
        try {
            RequestResult<?> ok = convert("{\"msg\":{\"code\":\"00000\",\"message\":\"成功\"},\"data\":true}");
            assertTrue(ok.isSuccess());
            convert("{\"msg\":{\"code\":\"50000\",\"message\":\"失败\"}}");
            // Neither the success code 00000 nor the generic failure 50000 posts anything.
            assertTrue(events.isEmpty());

            RequestResult<?> expired = convert("{\"msg\":{\"code\":\"60001\",\"message\":\"登录已过期\"}}");
            assertFalse(expired.isSuccess());
            convert("{\"msg\":{\"code\":\"60003\",\"message\":\"账号已停用\"}}");
            // The events are counted right after convert returns, which relies on the converter
            // posting before it returns its result.
            assertEquals(2, events.size());
            // Code 60001 maps to event code 999999999 and code 60003 maps to 999999998.
            assertEquals(999999999, (int) events.get(0));
            assertEquals(999999998, (int) events.get(1));
        } finally {
            EventBusHelper.unregister(this);
        }
    }

    @SuppressWarnings("unchecked")
    private RequestResult<?> convert(String json) throws Exception {
        // The converter is built the way Retrofit would ask for it, with a RequestResult<Boolean>
        // type and no annotations. Null stands for the Retrofit instance.
        Converter<ResponseBody, ?> converter = GsonConverterFactory.create().responseBodyConverter(
                new TypeToken<RequestResult<Boolean>>() { }.getType(), new Annotation[0], null);
        return (RequestResult<?>) converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }
}
