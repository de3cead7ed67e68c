package com.sun.management.viper.util;

import java.util.LinkedList;

/**
 * A group of worker threads that run queued Runnables.
 */
public class ThreadPool extends ThreadGroup {

    /**
     * Inner class used to get the thing actually running.
     */
    static class ThreadWorker extends Thread {
        /**
         * The pool whose queue this worker takes its work from.
         */
        private final ThreadPool pool;

        /**
         * Worker constructor
         */
        public ThreadWorker(ThreadPool threadPool) {
            // The worker joins this pool's ThreadGroup and is named ThreadWorker0, ThreadWorker1
            // and so on, counted across all pools.
            super(threadPool, new StringBuffer("ThreadWorker").append(
                    ThreadPool.threadID++).toString());
            this.pool = threadPool;
        }// end ThreadWorker(ThreadPool) constructor

        /**
         * Method to actually run the pool thread. We grab the first item off the
         * queue, run it, and repeat until the queue is shut down.
         */
        public void run() {
            // Each worker keeps running runnables until pop returns null after shutdown.
            // An exception thrown by a runnable is caught and printed here.
            for (Object job; (job = pool.threadQueue.pop()) != null;) {
                try {
                    ((Runnable) job).run();
                } catch (Throwable e) {
                    e.printStackTrace();
                }// end try/catch
            }// end for
        }// end run()

    }// end static Worker Class

    /**
     * Internal inner class required for our Queue. We split out the actual
     * queueing object in order to have a coherent queueing mechanism.
     */
    class ThreadQueue {

        protected LinkedList elements = null;

        /**
         * Set only by shutDown and never cleared.
         */
        protected boolean shutdown = false;

        protected static final String msg = "ThreadQueue Shutdown.";

        /**
         * The default constructor for this class. Creates the empty queue.
         */
        public ThreadQueue() {
            super();
            elements = new LinkedList();
        }// end Default ThreadQueue() constructor

        public synchronized boolean isWaiting() {
            // True while runnables are queued that no worker has taken yet.
            return elements.size() > 0;
        }// end isWaiting() method

        /**
         * This method pops the top of the queue so that a waiting Thread can run
         * it when it's schedule and priority come up. The method checks the size
         * of the queue, and if it is empty, calls wait. Whem it comes time that
         * the there is something in the queue, the wait is awakened and the
         * removeFirst() method is invoked to return the Object contained there.
         * 
         * @return The next runnable object in the chain to be run.
         */
        public final synchronized Object pop() throws RuntimeException {
            try {
                // The check is repeated after every wake-up, because another worker may already
                // have taken the element. Queued items are still handed out after shutDown, since
                // the flag is read only when the queue was empty.
                for (;;) {
                    if (elements.size() > 0) {
                        return elements.removeFirst();
                    }// end if
                    if (shutdown)
                        throw new RuntimeException(msg);
                    // wait releases this queue's monitor so that push can add work meanwhile.
                    wait();
                }// end for
            } catch (Throwable e) {
                e.printStackTrace();
                // Shutdown, an interrupt or any other Throwable ends here with a null return.
                return null;
            }// end try/catch
        }// end pop() method

        /**
         * Method called by outside callers who schedule runnables. This method
         * is synchronized so that there is mutexed protection on the queue
         * object. The method will put the newly scheduled runnable on the bottom
         * of the queue and call notify() so as to start the newly added runnable
         * if there is some available worker thread already created and waiting
         * for something to do.
         * 
         * @param r The runnable to be run.
         */
        public final synchronized void push(Object r) throws RuntimeException {
            // New work is refused once shutDown has been called.
            if (shutdown)
                throw new RuntimeException(msg);
            try {
                elements.addLast(r);
                // Wakes one worker blocked in pop, if there is one.
                notify();
            } catch (Throwable e) {
                e.printStackTrace();
            }// end try/catch
        }// end push(Object) method

        /**
         * shutDown is called to stop the worker threads from looping.
         */
        public synchronized void shutDown() {
            shutdown = true;
            // notifyAll, so every blocked worker sees the flag rather than just one.
            notifyAll();
        }// end shutDown() method

    }// end class ThreadQueue

    /**
     * Queue of runnables waiting for a worker thread.
     */
    protected ThreadQueue threadQueue = null;

    /**
     * Intial number of worker threads in our pool.
     */
    protected int initSize = 0;

    /**
     * Current number of worker threads in the Pool.
     */
    protected int curSize = 0;

    /**
     * Maximum number of worker threads in the Pool. Never less than initSize.
     */
    protected int maxSize = 0;

    /**
     * Counter used to name the pools.
     */
    protected static int poolID = 0;

    /**
     * Counter used to name the worker threads.
     */
    protected static int threadID = 0;

    /**
     * Default constructor creates a pool with no worker threads.
     */
    public ThreadPool() {
        this(0, 0);
    }// end Default Contructor ThreadPool()

    /**
     * Constructor which allows the initial number of threads to be read in.
     * 
     * @param size Number of worker threads to be created.
     */
    public ThreadPool(int size) {
        this(size, 0);
    }// end overloaded ThreadPool(int) constructor

    /**
     * Constructor which allows an initial size and a maximum size. This is the
     * constructor that allows a limited extensibliity to the number of worker
     * threads that are running: more threads are created while runnables are
     * waiting in the queue, up to the maximum.
     * 
     * @param size Number of worker threads to be created.
     * @param max Maximum number of worker threads.
     */
    public ThreadPool(int size, int max) {
        // Pools are named ThreadPool0, ThreadPool1 and so on.
        super(new StringBuffer("ThreadPool").append(ThreadPool.poolID++)
                .toString());
        initSize = size;
        maxSize = max;
        threadQueue = new ThreadQueue();

        // check for some input problems
        if (maxSize < 0)
            maxSize = 0;
        if (initSize < 0)
            initSize = 0;
        // Example: ThreadPool(3) raises maxSize from 0 to 3. ThreadPool(2, 5) starts 2 workers and
        // may grow to 5.
        if (initSize > maxSize)
            maxSize = initSize;

        // Create the initial set of worker threads.
        for (int i = 0; i < initSize; i++) {
            new ThreadWorker(this).start();
        }// end for

        // Set the current size
        curSize = initSize;
    }// end ThreadPool(int,int) constructor

    /**
     * Method to start a runnable in the queue. This method is synchronized so
     * that there isn't a race condition between multiple outstanding requests.
     * If the job is queued up, then it checks if it has to add to the capacity
     * of the pool.
     * 
     * @param r Runnable to start
     */
    public synchronized void run(Runnable r) throws RuntimeException {
        // Throws once the pool is shut down, before any worker is started.
        threadQueue.push(r);
        // curSize is only ever increased; workers keep running until shutdown.
        if (curSize < maxSize) {
            // Locks are taken in the order pool, then queue. Holding the queue lock keeps a worker
            // from taking the item between this check and the decision to start a new one.
            synchronized (threadQueue) {
                if (threadQueue.isWaiting()) {
                    curSize++;
                    new ThreadWorker(this).start();
                }// end if
            }// end mutex
        }// end if
    }// end run(Runnable)

    /**
     * Method to shutdown the pool. Basically all threads waiting on the queue
     * are awakened and told to shutdown.
     */
    public void shutdown() {
        // Only workers blocked on an empty queue wake and end; queued runnables are still handed
        // out.
        threadQueue.shutDown();
    }// end shutdown()

}// end ThreadPool
