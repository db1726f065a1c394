package unnamed;

import Default.CricketMidlet;

public class SoundManager {
	
	/**
	 * Four channels; setupTrack re-creates the player if it is null.
	 */
	public AudioChannels player = new PlayerChannels(CricketMidlet.context, 4);
    public synchronized void initTracks() {
    	setupTrack((byte) 0);
    	setupTrack((byte) 1);
    	setupTrack((byte) 2);
    	setupTrack((byte) 3);
	}
    
    public static byte lastTrack = -1;
    
    public static boolean soundEnabled = false; 
    
    public void pauseAll() {
    	if(player != null) player.stopAll(0);
    }
    
	public synchronized void setupTrack(byte soundId) {
		if(player == null) {
			player = new PlayerChannels(CricketMidlet.context, 4);
		}
		switch (soundId) {
		 // Tracks 1 and 2 load the same resource.
		 case 0 : player.load(soundId, 35841, 1, 0); break;
		 case 1: player.load(soundId, 35840, 1, 0); break;
		 case 3: player.load(soundId, 35842, 1, 0); break;
		 case 2: player.load(soundId, 35840, 1, 0); break;
		 }
		
		ImageLoader.clearCache();
	}
	
	public synchronized void playTrack(byte soundId) {
		// Starts only while channel 0 is idle, so a track never interrupts one already playing.
		if(player != null && !player.isChannelActive(0)) {
			pauseAll();
			player.play(0,soundId);
			player.setChannelVolume(soundId,60);
			lastTrack = soundId;
		}
    }
    
}
