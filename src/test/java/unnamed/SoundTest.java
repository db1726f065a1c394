/*
 * Tests of the game's sounds and its player layer over Android's MediaPlayer under Robolectric.
 * setUp builds the activity, registers it with DisplayHolder, sets up media sources under
 * "Cricket" and has every MediaPlayer created from then on recorded in players, in creation order.
 * The first three tests play tracks through SoundManager and check its channels and the shadow
 * players' states. The rest build single players through MediaSources and follow their states
 * through start, stop, end of play, error and close.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.javaground.android.AndroidBridgeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The game's sounds through SoundManager, FrameRenderer and the player layer over MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
    /**
     * In creation order; the tests read index n as track n's player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private AndroidBridgeActivity activity;
    private SoundManager sound;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(AndroidBridgeActivity.class).get();
        DisplayHolder.setActivity(activity);
        MediaSources.setup(null, "Cricket");
        // Robolectric decodes nothing: every source plays for 500 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        sound = new SoundManager();
        sound.initTracks();
    }

    private void idle(long ms)
    {
        // Advancing the main looper's clock runs the completion callbacks that fall due, such as
        // the end of a 500 ms source.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void menuMusicPlaysTheMenuTrackAndPauseAllStopsIt() throws Exception
    {
        // slot 0 holds the menu music, bank 35 entry 1
        File track = new File(activity.getCacheDir(), "Cricket/media/media0.tmp");
        // initTracks has written the track's bytes into the cache file.
        assertArrayEquals(ImageLoader.getBytes(35841), Files.readAllBytes(track.toPath()));
        sound.playTrack((byte) 0);
        assertEquals(State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(State.IDLE, shadowOf(players.get(3)).getState());
        sound.playTrack((byte) 3);
        // Asking for track 3 while track 0 plays leaves track 3's player idle.
        assertEquals(State.IDLE, shadowOf(players.get(3)).getState());
        sound.pauseAll();
        assertEquals(State.STOPPED, shadowOf(players.get(0)).getState());
        assertFalse(sound.channels.isChannelActive(0));
    }

    @Test
    public void aSoundPlayedAgainReportsItsEnd()
    {
        // Played twice, so the first play's end must not stop the second from starting and
        // reporting its own end.
        for (int i = 0; i < 2; i++)
        {
            sound.playTrack((byte) 3);
            assertTrue(sound.channels.isChannelActive(0));
            // 600 ms passes the 500 ms length every source is given.
            idle(600);
            assertFalse(sound.channels.isChannelActive(0));
        }
    }

    @Test
    public void afterAnErrorTheSoundIsResetAndPlaysAgain()
    {
        sound.playTrack((byte) 3);
        // An error on track 3's player frees its channel, and playing again makes the channel
        // active once more.
        shadowOf(players.get(3)).invokeErrorListener(100, 0);
        assertFalse(sound.channels.isChannelActive(0));
        sound.playTrack((byte) 3);
        assertTrue(sound.channels.isChannelActive(0));
    }

    private Component newPlayer()
    {
        return MediaSources.createTempSource(new ByteArrayInputStream(ImageLoader.getBytes(35842)), "audio/x-wav");
    }

    @Test
    public void aPlayerGoesRealizedStartedPrefetchedClosedAndRefusesToStartWhenClosed()
    {
        Component p = newPlayer();
        // A newly created player is already REALIZED.
        assertEquals(AbstractPlayer.REALIZED, p.getState());
        p.start();
        assertEquals(AbstractPlayer.STARTED, p.getState());
        p.stop();
        assertEquals(AbstractPlayer.PREFETCHED, p.getState());
        p.start();
        // The newest MediaPlayer backs p; a start after stop runs it again.
        MediaPlayer last = players.get(players.size() - 1);
        assertEquals(State.STARTED, shadowOf(last).getState());
        p.close();
        assertEquals(AbstractPlayer.CLOSED, p.getState());
        // Closing releases the MediaPlayer, which the shadow reports as END.
        assertEquals(State.END, shadowOf(last).getState());
        // A closed player throws on start.
        assertThrows(PlayerException.class, p::start);
    }

    @Test
    public void endOfPlayGivesPrefetchedAndAfterAnErrorThePlayerStillCloses()
    {
        Component p = newPlayer();
        p.start();
        idle(600);
        assertEquals(AbstractPlayer.PREFETCHED, p.getState());
        p.start();
        shadowOf(players.get(players.size() - 1)).invokeErrorListener(100, 0);
        // An error returns the player to REALIZED, and close still takes it to CLOSED.
        assertEquals(AbstractPlayer.REALIZED, p.getState());
        p.close();
        assertEquals(AbstractPlayer.CLOSED, p.getState());
    }

    @Test
    public void aSecureWebAddressPlaysFromThatAddress()
    {
        Component p = MediaSources.createSource("https://localhost/intro.wav");
        p.start();
        assertEquals(AbstractPlayer.STARTED, p.getState());
        // The web address itself becomes the MediaPlayer's data source.
        assertEquals(DataSource.toDataSource("https://localhost/intro.wav"), shadowOf(players.get(players.size() - 1)).getDataSource());
    }
}
