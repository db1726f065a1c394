package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Each operation pairs the state it moves to (null when there is no target state) with the states
 * it may be called from.
 */
public enum PlayerOp {
   setVolume(null, Arrays.asList(
        new MediaPlayerState[]{
           MediaPlayerState.Idle,
           MediaPlayerState.Initialized,
           MediaPlayerState.Stopped,
           MediaPlayerState.Prepared,
           MediaPlayerState.Started,
           MediaPlayerState.Paused,
           MediaPlayerState.PlaybackCompleted
        }
     )),
   /**
    * Started is itself allowed, so calling start again while playing passes the check.
    */
   start(MediaPlayerState.Started, Arrays.asList(
        new MediaPlayerState[]{MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.PlaybackCompleted}
     )),
   stop(MediaPlayerState.Stopped, Arrays.asList(
        new MediaPlayerState[]{MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Stopped, MediaPlayerState.Paused, MediaPlayerState.PlaybackCompleted}
     )),
   setLooping(null, Arrays.asList(
        new MediaPlayerState[]{
           MediaPlayerState.Idle,
           MediaPlayerState.Initialized,
           MediaPlayerState.Stopped,
           MediaPlayerState.Prepared,
           MediaPlayerState.Started,
           MediaPlayerState.Paused,
           MediaPlayerState.PlaybackCompleted
        }
     )),
   /**
    * A data source can be set only from Idle.
    */
   setDataSource(MediaPlayerState.Initialized, Arrays.asList(new MediaPlayerState[]{MediaPlayerState.Idle})),
   setAudioStreamType(null, Arrays.asList(
        new MediaPlayerState[]{
           MediaPlayerState.Idle,
           MediaPlayerState.Initialized,
           MediaPlayerState.Stopped,
           MediaPlayerState.Prepared,
           MediaPlayerState.Started,
           MediaPlayerState.Paused,
           MediaPlayerState.PlaybackCompleted
        }
     )),
   seekTo(null, Arrays.asList(
        new MediaPlayerState[]{MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.PlaybackCompleted}
     )),
   /**
    * Only reset and the all-state operations accept Error. Reset excludes End, so a released
    * player cannot be reset.
    */
   reset(MediaPlayerState.Idle, Arrays.asList(
        new MediaPlayerState[]{
           MediaPlayerState.Idle,
           MediaPlayerState.Initialized,
           MediaPlayerState.Prepared,
           MediaPlayerState.Started,
           MediaPlayerState.Paused,
           MediaPlayerState.Stopped,
           MediaPlayerState.PlaybackCompleted,
           MediaPlayerState.Error
        }
     )),
   prepare(MediaPlayerState.Prepared, Arrays.asList(new MediaPlayerState[]{MediaPlayerState.Initialized, MediaPlayerState.Stopped})),
   prepareAsync(MediaPlayerState.Preparing, Arrays.asList(new MediaPlayerState[]{MediaPlayerState.Initialized, MediaPlayerState.Stopped})),
   /**
    * Pause accepts Paused, so a repeated pause passes.
    */
   pause(MediaPlayerState.Paused, Arrays.asList(new MediaPlayerState[]{MediaPlayerState.Started, MediaPlayerState.Paused})),
   getCurrentPosition(null, Arrays.asList(
        new MediaPlayerState[]{
           MediaPlayerState.Idle,
           MediaPlayerState.Initialized,
           MediaPlayerState.Prepared,
           MediaPlayerState.Started,
           MediaPlayerState.Paused,
           MediaPlayerState.Stopped,
           MediaPlayerState.PlaybackCompleted
        }
     )),
   getDuration(null, Arrays.asList(
        new MediaPlayerState[]{
           MediaPlayerState.Prepared, MediaPlayerState.Started, MediaPlayerState.Paused, MediaPlayerState.Stopped, MediaPlayerState.PlaybackCompleted
        }
     )),
   isPlaying(null, Arrays.asList(
        new MediaPlayerState[]{
           MediaPlayerState.Idle,
           MediaPlayerState.Initialized,
           MediaPlayerState.Prepared,
           MediaPlayerState.Started,
           MediaPlayerState.Paused,
           MediaPlayerState.Stopped,
           MediaPlayerState.PlaybackCompleted
        }
     )),
   /**
    * End appears only in the lists of release and newInstance, so after release only those two
    * pass.
    */
   release(MediaPlayerState.End, Arrays.asList(MediaPlayerState.allStates())),
   newInstance(MediaPlayerState.Idle, Arrays.asList(MediaPlayerState.allStates()));

   final MediaPlayerState nextState;

   private final List allowedStates;

   private PlayerOp(MediaPlayerState nextState, List allowed) {
      this.nextState = nextState;
      this.allowedStates = allowed;
   }

   private boolean isAllowedState(MediaPlayerState state) {
      return this.allowedStates.contains(state);
   }

   /**
    * Side effect: a player in Error is reset first (except by reset itself), and the check then uses
    * player.state as it stands after reset.
    */
   public boolean canExecute(MediaPlayerWrapper player) {
      if (player.state == MediaPlayerState.Error && this != reset) {
         player.reset();
      }

      return this.isAllowedState(player.state);
   }
}
