package app.scroll;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The handler queue holds only wrapper tasks, and those tasks reference their runnables weakly.
 * The strong references live in this object's linked list, so a runnable stays reachable only
 * while linked here.
 */
public class SafeHandler {
    /**
     * Lock for operation on linked list
     */
    @NonNull
    public Lock mLock = new ReentrantLock();

    /**
     * Head element of the list
     */
    @VisibleForTesting
    public final RunnableNode mHead = new RunnableNode(mLock, null);

    /**
     * Callback of real handler
     */
    public final Handler.Callback mCallback = null;

    /**
     * Handler which will handle all incoming messages
     */
    public final CallbackHandler mCallbackHandler = new CallbackHandler();

    /**
     * Node of doubly linked list
     */
    public static class RunnableNode {
        /**
         * The task gets weak references only. The node's strong mRunnable field is what keeps the
         * runnable alive while the node is linked.
         */
        public RunnableNode(@NonNull Lock sharedLock, @NonNull Runnable runnable) {
            mRunnable = runnable;
            mLock = sharedLock;

            mTask = new ScheduledTask(new WeakReference<>(runnable), new WeakReference<>(this));
        }



        /**
         * Inserts node right after this one
         */
        public void insertAfter(@NonNull RunnableNode node) {
            /**
             * Lock the whole operation on list,
             * so currentNext would still be actual
             */
            mLock.lock();
            try {
                RunnableNode currentNext = next;
                if (currentNext != null) {
                /*
                 Next part of the linked list will be added to the tail of the new node
                  */
                    currentNext.prev = node;
                }
                node.next = currentNext;
                // All link writes happen under the shared lock, so no other list operation sees a
                // half-inserted node.
                next = node;
                node.prev = this;
            } finally {
                mLock.unlock();
            }

        }

        /**
         * Removes node from list and returns its task
         * to perform actual removal from the queue
         *
         * @return ScheduledTask associated with node. {@code null} is not allowed
         */
        @NonNull
        public ScheduledTask unlink() {
            // Unlinking an already detached node leaves the list untouched and still returns the
            // task. This covers both orders: run then remove, and remove then run.
            mLock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                // remove links to previous node and next node
                prev = null;
                next = null;
            } finally {
                mLock.unlock();
            }

            return mTask;
        }

        /**
         * Finds node in list which encapsulates {@code runnable}
         * and detaches it from the list.
         * {@code null} if such node wasn't found.
         *
         * @param runnable which is wrapped in search node
         * @return ScheduledTask associated with node
         */
        @Nullable
        public ScheduledTask detachRunnable(Runnable runnable) {
            // The lock is reentrant, so unlink can take it again while this search holds it.
            mLock.lock();
            try {
                RunnableNode currentNext = next;

                while (currentNext != null) {
                    // Matches by identity, not equals, and stops at the newest match. A runnable
                    // posted twice loses only one posting per call.
                    if (currentNext.mRunnable == runnable) {
                        return currentNext.unlink();
                    }
                    currentNext = currentNext.next;
                }
            } finally {
                mLock.unlock();
            }
            return null;
        }

        /**
         * runnable which is wrapped in node
         */
        @NonNull
        public final Runnable mRunnable;
        /**
         * Task which should be passed to real handler
         */
        @NonNull
        public final ScheduledTask mTask;
        /**
         * LOCK
         */
        @NonNull
        public Lock mLock;
        /**
         * Previous node in list
         */
        @Nullable
        public RunnableNode prev;
        /**
         * Next node in list
         */
        @Nullable
        public RunnableNode next;
    }

    /**
     * Runnable which will be posted to real handler.
     * Used to unlink itself from the list before running the wrapped runnable
     */
    public static class ScheduledTask implements Runnable {
        public final WeakReference<Runnable> mLogicRef;
        public final WeakReference<RunnableNode> mNodeRef;

        public ScheduledTask(WeakReference<Runnable> runnableRef,
                      WeakReference<RunnableNode> nodeRef) {
            mLogicRef = runnableRef;
            mNodeRef = nodeRef;
        }

        public void run() {
            Runnable runnable = mLogicRef.get();
            RunnableNode node = mNodeRef.get();
            // unlink self from list
            if (node != null) {
                node.unlink();
            }
            // run runnable if it wasn't garbage collected
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Handler which can receive messages and passes them to the callback held by {@code mCallbackRef}
     */
    public static class CallbackHandler extends Handler {
        @Nullable
        public final WeakReference<Callback> mCallbackRef = null;

        public CallbackHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (mCallbackRef == null) {
                return;
            }
            Callback callback = mCallbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    /**
     * Causes the Runnable r to be added to the message queue.
     * The runnable will be run on the thread to which this handler is
     * attached.
     *
     * @param runnable The Runnable that will be executed.
     * @return Returns true if the Runnable was successfully placed in to the
     * message queue.  Returns false on failure.
     */
    public final boolean post(@NonNull Runnable runnable) {
        // The caller's runnable never enters the handler queue directly; only its wrapper task is
        // posted.
        return mCallbackHandler.post(wrap(runnable));
    }

    /**
     * Causes the Runnable r to be added to the message queue, to be run
     * after the specified amount of time elapses.
     * The runnable will be run on the thread to which this handler
     * is attached.
     *
     * @param runnable    The Runnable that will be executed.
     * @param delayMillis The delay (in milliseconds) until the Runnable
     *                    will be executed.
     * @return true if the Runnable was successfully placed in to the
     * message queue.  Returns false on failure.
     */
    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        // Same wrapping as post. The delay applies to the wrapper task.
        return mCallbackHandler.postDelayed(wrap(runnable), delayMillis);
    }

    /**
     * Remove any pending posts of Runnable r that are in the message queue.
     *
     * @param runnable The Runnable to remove.
     */
    public final void removeCallbacks(Runnable runnable) {
        // find runnable in list
        ScheduledTask scheduled = mHead.detachRunnable(runnable);
        // remove runnable from queue
        if (scheduled != null) {
            // The task is removed instead of the caller's runnable, because the task is what was
            // queued.
            mCallbackHandler.removeCallbacks(scheduled);
        }
    }

    /**
     * Wrap runnable with garbage-collectable wrapper
     */
    public final ScheduledTask wrap(@NonNull Runnable r) {
        // Null is rejected before any node is linked.
        Objects.requireNonNull(r, "Runnable can't be null");
        /**
         * Create new node
         */
        RunnableNode newNode = new RunnableNode(mLock, r);
        /**
         * Insert new node right after the head
         */
        mHead.insertAfter(newNode);
        // The handler queues this task, and removeCallbacks later removes this same task.
        return newNode.mTask;
    }
}
