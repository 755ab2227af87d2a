/*
 * Tests BaseJsonHttpResponseHandler through Recorder, which keeps each map given to the map
 * overload of onSuccess. A real HttpClient.get shows a JSON object answer arriving as a map.
 * Direct calls with a JSON array, HTML and empty text each deliver null. A 404 shows an error
 * toast and never reaches onSuccess.
 */
package com.ixviza.xiaopucarapp;

import android.content.Context;

import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HttpHandlerTest extends AppTestCase {

    /** Keeps every map its default onSuccess(String) hands on. */
    private static class Recorder extends BaseJsonHttpResponseHandler {
        final List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();

        Recorder(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, Map<String, Object> map) {
            maps.add(map);
        }
    }

    @Test
    public void successParsesJsonObjectsOnly() throws Exception {
        final Recorder handler = new Recorder(RuntimeEnvironment.getApplication());
        // The request completes asynchronously, so the callback below waits for exactly one
        // recorded map.
        HttpClient.get(RuntimeEnvironment.getApplication(), "http://app.example//front/about_vehicle", null, handler);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return handler.maps.size() == 1;
            }
        });
        assertEquals("<p>车管所负责本辖区机动车登记、驾驶证管理及交通违法处理等业务，地址：市中心交通路1号。</p>",
                handler.maps.get(0).get("about_vehicle_intro"));

        // Each of the three strings still reaches the map overload once, with null, so the count
        // goes from 1 to 4.
        handler.onSuccess(200, null, "[{\"id\":1}]");      // a list is not an object
        handler.onSuccess(200, null, "<html>oops</html>");
        handler.onSuccess(200, null, "");
        assertEquals(4, handler.maps.size());
        assertNull(handler.maps.get(1));
        assertNull(handler.maps.get(2));
        assertNull(handler.maps.get(3));
    }

    @Test
    public void failureToastsErrorAndStatus() throws Exception {
        Recorder handler = new Recorder(RuntimeEnvironment.getApplication());
        HttpClient.get(RuntimeEnvironment.getApplication(), "http://app.example//front/no_such_thing", null, handler);
        // The toast holds the error text followed by the status 404.
        awaitToast("错误404");
        assertEquals(0, handler.maps.size());
    }
}
