/*
 * Lets a MediaPlayerWrapper-owned, named notifier wake waiting threads. signal sets a volatile
 * flag and calls notifyAll, both while holding a private lock object.
 */
package unnamed;

abstract class Notifier
{
    private final String name;
    private final Object lock;
    private volatile boolean signaled;
    final MediaPlayerWrapper owner;

    protected Notifier(MediaPlayerWrapper owner, String name)
    {
    	this.owner = owner;
        lock = new Object();
        this.name = name;
    }

    private void trace(String s)
    {
    }

    public void signal()
    {
        trace("notifier is acquiring lock");
        try 
        {
            synchronized(lock)
            {
                // The flag is set before notifyAll inside the same monitor, so a thread woken from
                // waiting on lock sees it as true.
                signaled = true;
                lock.notifyAll();
            }
        }
        finally
        {
            trace("notifier released lock");
        }
    }
}
