package com.caltebex.sdk.manager.intf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README (bash run.sh start), not a test: the app from its launcher,
 * then the game's first calls; what the game receives is logged by the Unity player stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Nothing is asserted here: the output is the Unity player log.
        GameActivity game = Launch.game();
        game.doInit();
        game.doLoginEx("{\"loginType\":3}");
    }
}
