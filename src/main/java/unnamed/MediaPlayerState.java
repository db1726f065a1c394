package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Player states, each with the J2ME player state it reports; predecessors lists the states each one
 * may be entered from.
 */
public enum MediaPlayerState {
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

   List predecessors;

   private final int playerState;

   static {
      // Idle, End and Error accept any state, including themselves.
      Idle.predecessors = Arrays.asList(allStates());
      Initialized.predecessors = Arrays.asList(new MediaPlayerState[]{Idle});
      Preparing.predecessors = Arrays.asList(new MediaPlayerState[]{Initialized, Stopped});
      Prepared.predecessors = Arrays.asList(new MediaPlayerState[]{Initialized, Preparing, Stopped});
      Started.predecessors = Arrays.asList(new MediaPlayerState[]{Prepared, Paused, PlaybackCompleted});
      Stopped.predecessors = Arrays.asList(new MediaPlayerState[]{Prepared, Started, Paused, PlaybackCompleted});
      Paused.predecessors = Arrays.asList(new MediaPlayerState[]{Started});
      PlaybackCompleted.predecessors = Arrays.asList(new MediaPlayerState[]{Started});
      End.predecessors = Arrays.asList(allStates());
      Error.predecessors = Arrays.asList(allStates());
   }

   MediaPlayerState(int playerState) {
      this.playerState = playerState;
   }

   /**
    * Hands back a separate array each call, so callers can change it without touching the enum.
    */
   public static MediaPlayerState[] allStates() {
      return values().clone();
   }

   public int getStatus() {
      return this.playerState;
   }
}
