/*
 * Robolectric tests of Instant: favoriting downloads the sound from the mock server and saves the
 * row, a failed download shows a toast, sound files stay inside the ringtones directory, share
 * intents are built, and a Parcel round trip keeps the fields. Download results come back as
 * callbacks on the main looper, so the asynchronous tests pump that looper with idleUntil before
 * asserting.
 */
package com.priveria.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;

import com.priveria.MockServerTest;
import com.priveria.epic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class InstantTest extends MockServerTest {

    /**
     * Robolectric creates the application after MockServerTest has set priveria.api, so its
     * Retrofit client talks to the mock server.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Every instance is named "Horn", and the favorites test finds its row by that name; only the
     * sound address varies.
     */
    private static Instant instant(String sound) {
        Instant instant = new Instant();
        instant.name = "Horn";
        instant.sound = sound;
        instant.color = "ff0000";
        instant.link = "https://www.priveria.com/horn";
        return instant;
    }

    /**
     * Idles the main looper every 10 ms until done holds or 10000 ms pass, so queued callbacks get
     * to run. It returns quietly on timeout, and the assertions that follow then report the
     * failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void addsToFavoritesWithTheDownloadedSound() throws Exception {
        byte[] bytes = {1, 2, 3, 4};
        // The mock server answers the next request with these four bytes, and the sound address
        // points at the same server, so the download reads them.
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));
        Instant instant = instant(server.url("/media/sounds/horn.mp3").toString());
        AtomicReference<File> saved = new AtomicReference<>();

        instant.addToFavorites(application, saved::set);
        idleUntil(() -> saved.get() != null);

        assertEquals(instant.getSoundFile(application), saved.get());
        assertArrayEquals(bytes, Files.readAllBytes(saved.get().toPath()));
        assertTrue(instant.isFavorite);
        // Opens the database by name to check the row that the save wrote, where true is stored as
        // 1.
        SQLiteDatabase database = application.openOrCreateDatabase("activeandroid.db", 0, null);
        try (Cursor cursor = database.rawQuery("SELECT favorite FROM instant WHERE name = ?",
                new String[]{"Horn"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(0));
        }
    }

    @Test
    public void failedDownloadToastsAndSkipsTheListener() throws Exception {
        // A 404 answer makes the download fail.
        server.enqueue(new MockResponse().setResponseCode(404));
        AtomicReference<File> saved = new AtomicReference<>();

        instant(server.url("/media/sounds/missing.mp3").toString())
                .addToFavorites(application, saved::set);
        // Waits for the toast rather than the listener, because the listener must never be called
        // here.
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(application.getString(R.string.error_on_load_instant),
                ShadowToast.getTextOfLatestToast());
        assertNull(saved.get());
    }

    @Test
    public void keepsSoundFilesInsideRingtones() {
        File ringtones = application.getExternalFilesDir(Environment.DIRECTORY_RINGTONES);

        // The file name is the last segment of the sound address, so ".../media/sounds/abc.mp3"
        // maps to ringtones/abc.mp3.
        assertEquals(new File(ringtones, "abc.mp3").getAbsolutePath(),
                instant("https://www.priveria.com/media/sounds/abc.mp3")
                        .getSoundFile(application).getAbsolutePath());
        // A name that would climb out of the ringtones directory yields null rather than a file.
        assertNull(instant("../abc.mp3").getSoundFile(application));
    }

    /**
     * Takes the next started activity, checks it is a chooser titled share_instant and returns the
     * intent it wraps. Each call consumes one started activity, so calls must follow the order of
     * the share calls.
     */
    private Intent sharedIntent() {
        Intent chooser = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(application.getString(R.string.share_instant),
                chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharesLinkSoundAndWhatsapp() {
        Instant instant = instant("https://www.priveria.com/media/sounds/abc.mp3");
        // Built from the file's path alone, so the file need not exist for the comparisons below.
        Uri sound = Uri.fromFile(instant.getSoundFile(application));

        instant.share(application);
        Intent link = sharedIntent();
        assertEquals("text/plain", link.getType());
        assertEquals("Horn", link.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).contains(instant.link));

        instant.shareAudio(application);
        Intent audio = sharedIntent();
        assertEquals("audio/*", audio.getType());
        assertEquals(sound, audio.getParcelableExtra(Intent.EXTRA_STREAM));

        instant.shareWhatsapp(application);
        Intent whatsapp = sharedIntent();
        assertEquals(sound, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("com.whatsapp", whatsapp.getPackage());
    }

    @Test
    public void survivesAParcel() {
        Instant instant = instant("https://www.priveria.com/media/sounds/abc.mp3");
        instant.isFavorite = true;
        Parcel parcel = Parcel.obtain();
        instant.writeToParcel(parcel, 0);
        // Rewinds so that reading starts at the first written value.
        parcel.setDataPosition(0);

        Instant copy = Instant.CREATOR.createFromParcel(parcel);

        assertEquals(instant.name, copy.name);
        assertEquals(instant.sound, copy.sound);
        assertEquals(instant.color, copy.color);
        assertEquals(instant.link, copy.link);
        assertTrue(copy.isFavorite);
    }

}
