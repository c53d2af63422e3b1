/*
 * A sample subclass that sets a 56 dp bar before super.onCreate so the bar is built with it, then
 * adds activity_main below the bar and tints the bar's background.
 */
package com.quavivik.acionbar;

import android.os.Bundle;

public class DemoActivity extends ActionBarActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarHeightByDP(56);
        super.onCreate(savedInstanceState);
        // The root layout is already installed at this point, so this layout goes into the
        // base_content container.
        setContentView(R.layout.activity_main);
        setActionBarBackgroundColor(getResources().getColor(R.color.action_bar_test_color));
    }
}
