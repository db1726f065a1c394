package unnamed;

/**
 * Callbacks for cursor, region and mode changes plus per-channel volume control.
 */
public interface AudioChannels {

  void onCursorMove(int x, int y);

  void onRegionChange(int x, int y, int width, int height);

  void setMode(int mode);

  boolean isChannelActive(int channel);

  void setChannelVolume(int channel, int volume);
}
