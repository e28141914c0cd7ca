/*
 * Checks that the launcher's two buttons open the blacklist and the whitelist screens.
 */
package com.obbemex.smsblocker.and.callblocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obbemex.smsblocker.and.callblocker.black.Black_listActivity;
import com.obbemex.smsblocker.and.callblocker.black.Whitelist_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main_FragmentActivityTest {

    @Test
    public void opensBothListScreens() {
        Main_FragmentActivity main = Robolectric.setupActivity(Main_FragmentActivity.class);
        main.findViewById(R.id.btn_blacklist).performClick();
        assertEquals(Black_listActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes the oldest started intent off the queue, so this read sees
        // the whitelist intent rather than the blacklist one again.
        main.findViewById(R.id.btn_whitelist).performClick();
        assertEquals(Whitelist_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
