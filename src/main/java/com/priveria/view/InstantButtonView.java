/*
 * Compound view inflated from the instant_button layout that shows a color swatch and a name;
 * callers set the color and text after construction.
 */
package com.priveria.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveria.epic.R;

public class InstantButtonView extends LinearLayout {

    private ImageView colorView;

    private TextView nameTextView;

    public InstantButtonView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.instant_button, this);
        colorView = findViewById(R.id.instant_button_color);
        nameTextView = findViewById(R.id.instant_name);
    }

    /**
     * Expects hex digits without '#', so "ff0000" becomes #ff0000. Unparseable input, including
     * null, which becomes "#null", throws IllegalArgumentException and falls back to red.
     */
    public void setColor(String color) {
        int c;
        try {
            c = Color.parseColor("#" + color);
        } catch(IllegalArgumentException e) {
            c = Color.RED;
        }
        colorView.setColorFilter(c);
    }

    public void setText(String text) {
        // Null leaves the previous text in place instead of clearing it.
        if (text != null) {
            nameTextView.setText(text);
        }
    }

}
