/*
 * Stores a sound entry as an ActiveAndroid table row and turns it into local files and share
 * intents. getSoundFile maps the remote sound URL onto a file under the app's external ringtones
 * directory. saveAssetToExternal downloads into that file with Retrofit, and the audio share
 * methods later point intents at the same path. Parceling packs the object as one Gson JSON string
 * holding only the @Expose fields.
 */
package com.priveria.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.priveria.app.PriveriaApplication;
import com.priveria.epic.R;
import com.priveria.listener.OnSoundSavedListener;
import com.priveria.service.InstantService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Table(name = "instant")
public class Instant extends Model implements Parcelable {

    @Column(name = "name")
    @Expose
    public String name;

    /**
     * Full remote URL of the sound: it is the download address and, once the site's media prefix
     * is stripped, the local file name.
     */
    @Column(name = "sound")
    @Expose
    public String sound;

    /**
     * Hex digits without a leading '#', the form InstantButtonView.setColor expects.
     */
    @Column(name = "color")
    @Expose
    public String color;

    @Column(name = "link")
    @Expose
    public String link;

    @Column(name = "favorite")
    @Expose
    public boolean isFavorite;

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Returns null when external storage is unavailable or the resolved path leaves the directory;
     * sound must not be null. Example: a sound ending in /media/sounds/boom.mp3 becomes
     * <ringtones>/boom.mp3, while a remainder of ../x.mp3 or an empty one fails the canonical
     * check. A URL without the prefix is appended whole.
     */
    public File getSoundFile(Context context) {
        File path = context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES);
        if (path == null) {
            return null;
        }
        File file = new File(path.getAbsolutePath() + "/" + this.sound
                            .replace("https://www.priveria.com/media/sounds/", ""));
        try {
            String basePath = path.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator keeps a sibling such as ringtones2 from passing as a child
            // of ringtones, and rejects the directory itself.
            if (!filePath.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * The row is marked favorite and saved as soon as the download is enqueued, without waiting
     * for it to finish; only the listener signals completion. Exceptions are just printed.
     */
    public void addToFavorites(Context context, OnSoundSavedListener onSoundSavedListener) {
        try {
            saveAssetToExternal(context, onSoundSavedListener);
            this.isFavorite = true;
            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, with no toast or callback, when getSoundFile yields null; otherwise the
     * request runs asynchronously and this returns before any bytes are written.
     */
    public void saveAssetToExternal(final Context context, final OnSoundSavedListener onSoundSavedListener) throws IOException {
        final File file = getSoundFile(context);

        if (file != null && file.getParentFile() != null) {

            // The return value is ignored, so a missing directory shows up later as an IOException
            // from FileOutputStream, which leads to the error toast.
            file.getParentFile().mkdirs();

            InstantService instantService = PriveriaApplication.getInstance()
                    .getRetrofit()
                    .create(InstantService.class);

            // The @Url parameter sends the full stored URL, bypassing the shared Retrofit
            // instance's base URL.
            instantService.getSound(sound).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        InputStream in = null;
                        OutputStream out = null;
                        // Only notify the listener when the file was written and closed without errors
                        boolean saved = false;
                        try {
                            in = response.body().byteStream();
                            out = new FileOutputStream(file);
                            byte[] buf = new byte[4096];
                            int len;
                            while ((len = in.read(buf)) != -1){
                                out.write(buf, 0, len);
                            }
                            out.flush();
                            saved = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(context, R.string.error_on_load_instant, Toast.LENGTH_LONG).show();
                        } finally {
                            try {
                                if (in != null) {
                                    in.close();
                                }
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e) {
                                // A failed close may leave the file incomplete, so it cancels the
                                // success flag set after flush.
                                saved = false;
                                e.printStackTrace();
                                Toast.makeText(context, R.string.error_on_load_instant, Toast.LENGTH_LONG).show();
                            }
                        }

                        // The listener fires only when copying, flushing and closing all
                        // succeeded; HTTP errors and network failures show the toast instead.
                        if (saved) {
                            onSoundSavedListener.onSoundSaved(file);
                        }
                    } else {
                        Toast.makeText(context, R.string.error_on_load_instant, Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(context, R.string.error_on_load_instant, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Shares text only, the name plus the public link, through the system chooser.
     */
    public void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, "Instant " + name + "\n\n" + link + " - via Priveria for Android");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_instant)));
    }

    /**
     * Points at the local file, so the sound should already have been downloaded by
     * saveAssetToExternal.
     */
    public void shareAudio(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");

        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(getSoundFile(context)));
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, "via Priveria for Android");

        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_instant)));
    }

    /**
     * Same audio stream as shareAudio, without subject or text, with resolution restricted to one
     * target package.
     */
    public void shareWhatsapp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");

        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(getSoundFile(context)));

        //Target whatsapp:
        intent.setPackage("com.whatsapp");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_instant)));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object travels as one JSON string; createFromParcel must read it back with the
        // same @Expose-only Gson setup.
        dest.writeString(new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .create()
                            .toJson(this));
    }

    public static final Creator<Instant> CREATOR = new Creator<Instant>() {

        @Override
        public Instant createFromParcel(Parcel source) {
            // Only @Expose fields are filled from the JSON string.
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                    .fromJson(source.readString(), Instant.class);
        }

        @Override
        public Instant[] newArray(int size) {
            return new Instant[size];
        }
    };
}
