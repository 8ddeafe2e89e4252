// Stand-in for the outside library ra.genius.net (no registry serves it): runs clients on background threads.
package ra.genius.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class GExecutor {
	private static final GExecutor INSTANCE = new GExecutor();
	private final ExecutorService mPool = Executors.newCachedThreadPool();
	private Future<?> mLast = null;

	public static GExecutor getInstance() {
		return INSTANCE;
	}

	public synchronized void execute(Runnable client) {
		mLast = mPool.submit(client);
	}

	/** Cancels the client started last, if it is still waiting or running, then runs this one. */
	public synchronized void cancelAndExecute(Runnable client) {
		if (mLast != null) {
			mLast.cancel(true);
		}
		execute(client);
	}
}
