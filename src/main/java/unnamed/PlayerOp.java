/*
 * Pairs each player operation with the state it leads to and the states in which it may be called.
 * canExecute looks up the player's current state in that list. A player in Error is first reset
 * through MediaPlayerWrapper.reset, which changes the wrapper's state before the check. nextState
 * is null for operations that do not name a target state.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public enum PlayerOp {
   /**
    * Operations with a null target, such as this one, are allowed in every state except Preparing,
    * End and Error.
    */
   setVolume(null, Arrays.asList(
        new PlaybackEvent[]{
           PlaybackEvent.Idle,
           PlaybackEvent.Initialized,
           PlaybackEvent.Stopped,
           PlaybackEvent.Prepared,
           PlaybackEvent.Started,
           PlaybackEvent.Paused,
           PlaybackEvent.PlaybackCompleted
        }
     )),
   /**
    * Started is in its own list, so start on a player that is already started passes the check.
    */
   start(PlaybackEvent.Started, Arrays.asList(
        new PlaybackEvent[]{PlaybackEvent.Prepared, PlaybackEvent.Started, PlaybackEvent.Paused, PlaybackEvent.PlaybackCompleted}
     )),
   /**
    * Stopped is allowed too, so stopping twice passes the check.
    */
   stop(PlaybackEvent.Stopped, Arrays.asList(
        new PlaybackEvent[]{PlaybackEvent.Prepared, PlaybackEvent.Started, PlaybackEvent.Stopped, PlaybackEvent.Paused, PlaybackEvent.PlaybackCompleted}
     )),
   setLooping(null, Arrays.asList(
        new PlaybackEvent[]{
           PlaybackEvent.Idle,
           PlaybackEvent.Initialized,
           PlaybackEvent.Stopped,
           PlaybackEvent.Prepared,
           PlaybackEvent.Started,
           PlaybackEvent.Paused,
           PlaybackEvent.PlaybackCompleted
        }
     )),
   /**
    * Allowed only from Idle, so a data source is set at most once between resets.
    */
   setDataSource(PlaybackEvent.Initialized, Arrays.asList(new PlaybackEvent[]{PlaybackEvent.Idle})),
   setAudioStreamType(null, Arrays.asList(
        new PlaybackEvent[]{
           PlaybackEvent.Idle,
           PlaybackEvent.Initialized,
           PlaybackEvent.Stopped,
           PlaybackEvent.Prepared,
           PlaybackEvent.Started,
           PlaybackEvent.Paused,
           PlaybackEvent.PlaybackCompleted
        }
     )),
   /**
    * Seeking needs a prepared player: Prepared, Started, Paused or PlaybackCompleted.
    */
   seekTo(null, Arrays.asList(
        new PlaybackEvent[]{PlaybackEvent.Prepared, PlaybackEvent.Started, PlaybackEvent.Paused, PlaybackEvent.PlaybackCompleted}
     )),
   /**
    * Allowed from Error but not from Preparing or End.
    */
   reset(PlaybackEvent.Idle, Arrays.asList(
        new PlaybackEvent[]{
           PlaybackEvent.Idle,
           PlaybackEvent.Initialized,
           PlaybackEvent.Prepared,
           PlaybackEvent.Started,
           PlaybackEvent.Paused,
           PlaybackEvent.Stopped,
           PlaybackEvent.PlaybackCompleted,
           PlaybackEvent.Error
        }
     )),
   prepare(PlaybackEvent.Prepared, Arrays.asList(new PlaybackEvent[]{PlaybackEvent.Initialized, PlaybackEvent.Stopped})),
   /**
    * Same entry states as prepare, but it leads to Preparing instead of Prepared.
    */
   prepareAsync(PlaybackEvent.Preparing, Arrays.asList(new PlaybackEvent[]{PlaybackEvent.Initialized, PlaybackEvent.Stopped})),
   /**
    * Allowed while Started or already Paused.
    */
   pause(PlaybackEvent.Paused, Arrays.asList(new PlaybackEvent[]{PlaybackEvent.Started, PlaybackEvent.Paused})),
   getCurrentPosition(null, Arrays.asList(
        new PlaybackEvent[]{
           PlaybackEvent.Idle,
           PlaybackEvent.Initialized,
           PlaybackEvent.Prepared,
           PlaybackEvent.Started,
           PlaybackEvent.Paused,
           PlaybackEvent.Stopped,
           PlaybackEvent.PlaybackCompleted
        }
     )),
   /**
    * Unlike getCurrentPosition, this needs a prepared player, so Idle and Initialized are
    * rejected.
    */
   getDuration(null, Arrays.asList(
        new PlaybackEvent[]{
           PlaybackEvent.Prepared, PlaybackEvent.Started, PlaybackEvent.Paused, PlaybackEvent.Stopped, PlaybackEvent.PlaybackCompleted
        }
     )),
   isPlaying(null, Arrays.asList(
        new PlaybackEvent[]{
           PlaybackEvent.Idle,
           PlaybackEvent.Initialized,
           PlaybackEvent.Prepared,
           PlaybackEvent.Started,
           PlaybackEvent.Paused,
           PlaybackEvent.Stopped,
           PlaybackEvent.PlaybackCompleted
        }
     )),
   /**
    * release and newInstance accept any state, including End and Error.
    */
   release(PlaybackEvent.End, Arrays.asList(PlaybackEvent.allStates())),
   newInstance(PlaybackEvent.Idle, Arrays.asList(PlaybackEvent.allStates()));

   final PlaybackEvent nextState;

   private final List allowedStates;

   private PlayerOp(PlaybackEvent nextState, List allowed) {
      this.nextState = nextState;
      this.allowedStates = allowed;
   }

   /**
    * The lists hold enum constants, so contains matches them by identity.
    */
   private boolean isAllowedState(PlaybackEvent state) {
      return this.allowedStates.contains(state);
   }

   /**
    * Side effect: a player in Error is reset first (except by reset itself), and the check then uses
    * player.state as it stands after reset.
    */
   public boolean canExecute(MediaPlayerWrapper player) {
      // For example, start on a player in Error first calls player.reset(), then passes only if
      // the state left by that reset is Prepared, Started, Paused or PlaybackCompleted. reset
      // itself skips this step and is checked against its own list, which includes Error.
      if (player.state == PlaybackEvent.Error && this != reset) {
         player.reset();
      }

      return this.isAllowedState(player.state);
   }
}
