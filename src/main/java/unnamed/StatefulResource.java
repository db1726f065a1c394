package unnamed;

/**
 * State of a resource that can be played, stopped and closed.
 */
public interface StatefulResource {
	
	public boolean stop();
	
	public int getStatus();
	
	public void close();
	
	/**
	 * looping is true to play in a loop. The meaning of the returned value is left to the
	 * implementer.
	 */
	public boolean play(boolean looping);

}
