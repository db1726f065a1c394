package unnamed;

import android.media.MediaPlayer;

class MediaPlayerCallbacks implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

	final MediaPlayerWrapper owner;
	
	MediaPlayerCallbacks(MediaPlayerWrapper owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Callbacks from a player other than the current owner.player are ignored, so a
		// replaced player cannot change the owner's state.
		if (mp == owner.player) {
			owner.setState(PlaybackEvent.PlaybackCompleted);
			owner.owner.notifyListeners("endOfMedia", Long.valueOf(-1L));
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp == owner.player) {
			owner.transitionTo(PlaybackEvent.Error);
			owner.cancelSeek();
			owner.owner.notifyListeners("error", owner.errorMessage(what));
			// Returning true marks the error handled, so MediaPlayer will not also call
			// onCompletion for it.
			return true;
		}
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (mp == owner.player) {
			owner.seekNotifier.signal();
		}
	}

	
}
