/*
 * Checkbox preference whose title may wrap over several lines. Its constructors only pass their
 * arguments to CheckBoxPreference; the change happens in onBindViewHolder.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference {

    public CustomCheckboxPreference(Context context) {
        super(context);
    }

    public CustomCheckboxPreference(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomCheckboxPreference(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckboxPreference(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        // Runs after the superclass bind, so the title setup from super is done before single-line
        // mode is switched off and the wrapping survives each rebind.
        super.onBindViewHolder(holder);
        TextView titleTextView = (TextView)holder.findViewById(android.R.id.title);
        // The holder may have no view with the framework title id; then nothing changes.
        if (titleTextView != null) {
            titleTextView.setSingleLine(false);
        }
    }
}
