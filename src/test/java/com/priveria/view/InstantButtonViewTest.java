/*
 * Tests InstantButtonView built from a context alone: the name label ignores null, and the color
 * tint falls back to red when the text cannot be parsed.
 */
package com.priveria.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveria.epic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstantButtonViewTest {

    private final InstantButtonView view = new InstantButtonView(RuntimeEnvironment.getApplication());

    @Test
    public void showsNameAndKeepsItOnNull() {
        TextView name = view.findViewById(R.id.instant_name);
        view.setText("Horn");
        // Null is ignored, so the earlier name stays.
        view.setText(null);
        assertEquals("Horn", name.getText().toString());
    }

    @Test
    public void tintsWithTheColorOrRed() {
        ImageView color = view.findViewById(R.id.instant_button_color);
        // Six hex digits with no '#' give the same filter as the opaque Color.GREEN.
        view.setColor("00ff00");
        // The filters compare equal when their color and mode match.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), color.getColorFilter());
        // Unparseable text gives red instead of throwing.
        view.setColor("not a color");
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), color.getColorFilter());
    }

}
