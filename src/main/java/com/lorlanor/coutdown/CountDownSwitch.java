package com.lorlanor.coutdown;

import android.view.View;
import android.widget.RadioButton;

/**
 * Owns the countdown button of the settings popup: a tap starts the countdown (the recording then
 * starts by itself), a tap while it counts cancels it. The button shows checked while counting.
 */
public class CountDownSwitch implements View.OnClickListener {

    private final RadioButton button;
    private final CountDownTips tips;

    public CountDownSwitch(RadioButton button, CountDownTips tips) {
        this.button = button;
        this.tips = tips;
        button.setChecked(false);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (tips == null) {
            button.setChecked(false);
            return;
        }
        if (tips.isCounting()) {
            tips.onTimerStop();
        } else {
            tips.onTimerStart();
        }
        button.setChecked(tips.isCounting());
    }
}
