package com.lorlanor;

/**
 * The editor the lorlanor record screen opens: the app's editor screen
 * (com.wuwang.aavt.examples.EditorActivity), which also reads this screen's "Duration" extra.
 */
public class EditorActivity extends com.wuwang.aavt.examples.EditorActivity {
}
