/*
 * Shows ConversationFragment as the whole content of the activity.
 */
package io.smooch.ui;

import android.app.Activity;
import android.os.Bundle;

import io.smooch.ui.fragment.ConversationFragment;

/**
 * The conversation screen, opened from the notification; it hosts ConversationFragment.
 */
public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on a fresh start, because after recreation the restored
        // fragment is already in place and adding it again would stack a second one.
        if(savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commit();
        }
    }
}
