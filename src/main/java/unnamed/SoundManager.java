/*
 * Loads four sound tracks into a four-channel player and plays one at a time on channel 0:
 * initTracks loads ids 0 to 3, and playTrack, only when channel 0 is idle, stops everything,
 * starts the track and records it in lastTrack.
 */
package unnamed;

import Default.CricketMidlet;

public class SoundManager {
	
	/**
	 * Four channels; setupTrack re-creates them if they are null.
	 */
	public AudioChannels channels = new FrameRenderer(CricketMidlet.context, 4);
    public synchronized void initTracks() {
    	setupTrack((byte) 0);
    	setupTrack((byte) 1);
    	setupTrack((byte) 2);
    	setupTrack((byte) 3);
	}
    
    public static byte lastTrack = -1;
    
    public static boolean soundEnabled = false; 
    
    public void pauseAll() {
    	if(channels != null) channels.stopAll(0);
    }
    
	public synchronized void setupTrack(byte soundId) {
		if(channels == null) {
			channels = new FrameRenderer(CricketMidlet.context, 4);
		}
		switch (soundId) {
		 // Tracks 1 and 2 load the same resource, and the image cache is cleared after every load.
		 case 0 : channels.load(soundId, 35841, 1, 0); break;
		 case 1: channels.load(soundId, 35840, 1, 0); break;
		 case 3: channels.load(soundId, 35842, 1, 0); break;
		 case 2: channels.load(soundId, 35840, 1, 0); break;
		 }
		
		ImageLoader.clearCache();
	}
	
	public synchronized void playTrack(byte soundId) {
		if(channels != null && !channels.isChannelActive(0)) {
			pauseAll();
			channels.play(0,soundId);
			channels.setChannelVolume(soundId,60);
			lastTrack = soundId;
		}
    }
    
}
