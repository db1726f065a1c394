package unnamed;

/**
 * State of a resource that can be closed and told about focus changes.
 */
public interface StatefulResource {
	
	public boolean isReady();
	
	public int getState();
	
	public void close();
	
	/**
	 * gainedFocus is true when focus arrives. The meaning of the returned value is left to the
	 * implementer.
	 */
	public boolean onFocusChanged(boolean gainedFocus);

}
