package prob2b.util;

/**
 * Runs <code>construct()</code> on its own thread, so that a long task (for
 * example printing) does not block the Swing event thread. Subclass it,
 * override <code>construct()</code> and call <code>start()</code>.
 */
public abstract class SwingWorker {

    /** The thread that runs the task. */
    private Thread thread;

    /**
     * The task; its result is not kept.
     */
    public abstract Object construct();

    public SwingWorker() {
        thread = new Thread(new Runnable() {
            public void run() {
                construct();
            }
        });
    }

    /**
     * Starts the worker thread.
     */
    public void start() {
        thread.start();
    }
}
