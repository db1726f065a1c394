package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;

/**
 * The sound channels the game plays through: each slot holds a player loaded from the data banks,
 * each channel the player last started on it.
 */
public class FrameRenderer implements AudioChannels {
	private final Component[] slots;
	private final Component[] channels;

	public FrameRenderer(Context context, int channels) {
		this.slots = new Component[channels];
		this.channels = new Component[channels];
	}

	/**
	 * Starts the player of a slot on a channel. A sound that cannot play stays silent.
	 */
	public void play(int channel, int slot) {
		// The channel records the player even if start fails. One player can be on several
		// channels.
		this.channels[channel] = this.slots[slot];
		try {
			this.slots[slot].start();
		} catch (Exception e) {
		}
	}

	/**
	 * Loads bank entry resourceId into a slot, closing the player it held.
	 */
	public void load(int slot, int resourceId, int width, int height) {
		// The old player is closed before it is replaced, so players do not pile up.
		if (this.slots[slot] != null) {
			this.slots[slot].close();
		}
		this.slots[slot] = MediaSources.createTempSource(new ByteArrayInputStream(ImageLoader.getBytes(resourceId)), "audio/x-wav");
	}

	public void stopAll(int mode) {
		// mode is ignored; every channel stops.
		this.pause(-1);
	}

	public boolean isChannelActive(int channel) {
		// A channel counts as active only while its player is STARTED.
		return this.channels[channel] != null && this.channels[channel].getState() == AbstractPlayer.STARTED;
	}

	/**
	 * The players have no volume control, so the volume is not used.
	 */
	public void setChannelVolume(int channel, int volume) {
	}

	/**
	 * Stops every channel (the engine passes -1, all channels).
	 */
	public void pause(int channel) {
		for (int i = 0; i < this.channels.length; ++i) {
			if (this.channels[i] != null) {
				// Players are only stopped and stay loaded; shutdown closes them.
				this.channels[i].stop();
			}
		}
	}

	public void run() {
	}

	public void shutdown() {
		for (int i = 0; i < this.slots.length; ++i) {
			if (this.slots[i] != null) {
				this.slots[i].close();
				this.slots[i] = null;
			}
		}
	}
}
