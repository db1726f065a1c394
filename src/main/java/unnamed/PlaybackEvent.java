/*
 * Lists the player lifecycle states. Each state maps to the J2ME player constant it reports
 * through getStatus, and has a list of the states it may be entered from. The static block fills
 * the predecessor lists because it runs after every constant exists, so a list can name states
 * declared later.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Player states, each with the J2ME player state it reports; predecessors lists the states each one
 * may be entered from.
 */
public enum PlaybackEvent {
   Idle(AbstractPlayer.REALIZED),
   Initialized(AbstractPlayer.REALIZED),
   Preparing(AbstractPlayer.REALIZED),
   Prepared(AbstractPlayer.PREFETCHED),
   Started(AbstractPlayer.STARTED),
   Stopped(AbstractPlayer.PREFETCHED),
   Paused(AbstractPlayer.PREFETCHED),
   PlaybackCompleted(AbstractPlayer.PREFETCHED),
   End(AbstractPlayer.CLOSED),
   Error(AbstractPlayer.REALIZED);

   /**
    * Filled only by the static block below; it stays null while the constants are being
    * constructed.
    */
   List predecessors;

   private final int playerState;

   static {
      // Idle, End and Error can be entered from any state, themselves included.
      Idle.predecessors = Arrays.asList(allStates());
      Initialized.predecessors = Arrays.asList(new PlaybackEvent[]{Idle});
      Preparing.predecessors = Arrays.asList(new PlaybackEvent[]{Initialized, Stopped});
      Prepared.predecessors = Arrays.asList(new PlaybackEvent[]{Initialized, Preparing, Stopped});
      Started.predecessors = Arrays.asList(new PlaybackEvent[]{Prepared, Paused, PlaybackCompleted});
      Stopped.predecessors = Arrays.asList(new PlaybackEvent[]{Prepared, Started, Paused, PlaybackCompleted});
      Paused.predecessors = Arrays.asList(new PlaybackEvent[]{Started});
      PlaybackCompleted.predecessors = Arrays.asList(new PlaybackEvent[]{Started});
      End.predecessors = Arrays.asList(allStates());
      Error.predecessors = Arrays.asList(allStates());
   }

   PlaybackEvent(int playerState) {
      this.playerState = playerState;
   }

   public static PlaybackEvent[] allStates() {
      return values().clone();
   }

   /**
    * For example, Paused reports PREFETCHED and Preparing reports REALIZED.
    */
   public int getStatus() {
      return this.playerState;
   }
}
