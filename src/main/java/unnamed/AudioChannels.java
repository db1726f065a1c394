package unnamed;

/**
 * Sound channels: loading a sound into a slot, playing a slot on a channel, stopping them all, plus
 * per-channel volume control.
 */
public interface AudioChannels {

  void play(int channel, int slot);

  void load(int slot, int resourceId, int width, int height);

  void stopAll(int mode);

  boolean isChannelActive(int channel);

  void setChannelVolume(int channel, int volume);
}
