/*
 * Checks that launching loads the "tencent" channel, which initialises GDT during application
 * start, and that starting GameActivity registers it with SDKManager and calls YSDK's onCreate and
 * setUserListener.
 */
package com.caltebex.sdk.manager.intf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.caltebex.sdk.manager.core.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchLoadsTencentChannelAndReachesItsOnCreate() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals("tencent", SDKManager.getInstance().getChannelTag());
        // Core.onInit ran: GDT is set up with the action set id, its leading character dropped
        assertTrue(Launch.logs("GDTAction").contains("init 1110"));

        GameActivity game = Launch.game();

        // The activity that just started becomes the one SDKManager holds.
        assertSame(game, SDKManager.getInstance().getActivity());
        assertTrue(Launch.logs("YSDK").containsAll(Arrays.asList("onCreate", "setUserListener")));
    }
}
