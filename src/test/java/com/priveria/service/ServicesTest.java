/*
 * Checks the Retrofit client built by PriveriaApplication against the mock server: the paths it
 * requests and how Gson maps the JSON answers onto the models. The calls run synchronously with
 * execute, so no looper needs pumping.
 */
package com.priveria.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.priveria.MockServerTest;
import com.priveria.app.PriveriaApplication;
import com.priveria.model.Instant;
import com.priveria.model.InstantsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends MockServerTest {

    private static Retrofit retrofit() {
        // Confirms that the client comes from the application Robolectric created, whose onCreate
        // read the mock server's address.
        assertSame(RuntimeEnvironment.getApplication(), PriveriaApplication.getInstance());
        return PriveriaApplication.getInstance().getRetrofit();
    }

    @Test
    public void searchesInstantsByName() throws Exception {
        // Two instants; only the first is checked field by field, the second just by name and
        // count.
        server.enqueue(new MockResponse().setBody("{\"instants\": ["
                + "{\"name\": \"Horn\", \"sound\": \"https://www.priveria.com/media/sounds/horn.mp3\","
                + " \"color\": \"ff0000\", \"link\": \"https://www.priveria.com/horn\"},"
                + "{\"name\": \"Air horn\", \"sound\": \"s2\", \"color\": \"00ff00\", \"link\": \"l2\"}]}"));

        InstantsResponse response = retrofit().create(InstantService.class)
                .getInstants("horn").execute().body();

        // The search term travels as the name query parameter under the /api/ base path.
        assertEquals("/api/instant/?name=horn", server.takeRequest().getPath());
        assertEquals(2, response.instants.size());
        Instant horn = response.instants.get(0);
        assertEquals("Horn", horn.name);
        assertEquals("https://www.priveria.com/media/sounds/horn.mp3", horn.sound);
        assertEquals("ff0000", horn.color);
        assertEquals("https://www.priveria.com/horn", horn.link);
        assertEquals("Air horn", response.instants.get(1).name);
    }

    @Test
    public void readsCurrentAppVersionOrZero() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"current\": 42}"));
        // An empty object, for which getCurrent must give 0.
        server.enqueue(new MockResponse().setBody("{}"));
        AppService appService = retrofit().create(AppService.class);

        assertEquals(42, appService.getAppVersion().execute().body().getCurrent());
        assertEquals(0, appService.getAppVersion().execute().body().getCurrent());
        // takeRequest hands back requests in arrival order, one per call, so the two calls cover
        // the two fetches.
        assertEquals("/api/app/version/", server.takeRequest().getPath());
        assertEquals("/api/app/version/", server.takeRequest().getPath());
    }

    @Test
    public void downloadsApkFromItsAbsoluteAddress() {
        // request() builds the call without sending it, so no answer needs to be queued; the
        // address stays absolute and ignores the mock server's base.
        assertEquals("https://www.priveria.com/media/apks/priveria.apk",
                retrofit().create(AppService.class).getApk().request().url().toString());
    }

}
