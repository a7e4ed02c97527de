/*
 * Checks small framework helpers one at a time: how SafeHandler posts and removes work, the fixed
 * duration of DurationScroller, the fixed position of PositionClickListener, and two binder
 * interfaces whose proxies carry calls to a Binder on the other side. The Binders here live in the
 * same process, so a transact reaches onTransact at once and each test sees both ends of the call.
 */
package app.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.session.MediaSession;
import app.result.ResultReceiver;
import widget.click.PositionClickListener;

@RunWith(RobolectricTestRunner.class)
public class BindersAndHandlersTest {

    @Test
    public void safeHandlerRunsPostsOnceAndDropsRemovedOnes() {
        SafeHandler handler = new SafeHandler();
        List<String> ran = new ArrayList<>();
        Runnable kept = () -> ran.add("kept");
        Runnable removed = () -> ran.add("removed");
        Runnable delayed = () -> ran.add("delayed");
        handler.post(kept);
        handler.post(removed);
        handler.postDelayed(delayed, 1000);
        // The removal happens before the looper runs, so the removed runnable never executes.
        handler.removeCallbacks(removed);

        // idle runs only what is due now; the delayed post waits until the clock has moved on 1000
        // ms.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("kept"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("kept", "delayed"), ran);
        // every node has unlinked itself from the list
        assertNull(handler.mHead.next);
    }

    @Test
    public void durationScrollerUsesItsOwnDuration() {
        DurationScroller scroller = new DurationScroller(RuntimeEnvironment.getApplication());
        // The 50 ms passed in is overridden: the scroller uses its own duration, which is 800
        // until setDuration changes it.
        scroller.startScroll(0, 0, 100, 0, 50);
        assertEquals(800, scroller.getDuration());
        scroller.setDuration(300);
        scroller.startScroll(0, 0, 100, 0);
        assertEquals(300, scroller.getDuration());
    }

    @Test
    public void positionClickListenerHandsOnPositionAndView() {
        View view = new View(RuntimeEnvironment.getApplication());
        Object[] got = new Object[2];
        // The listener carries the position it was built with, 4, and passes it on together with
        // the clicked view.
        view.setOnClickListener(new PositionClickListener((position, v) -> {
            got[0] = position;
            got[1] = v;
        }, 4));
        view.performClick();
        assertEquals(4, got[0]);
        assertSame(view, got[1]);
    }

    @Test
    public void resultReceiverProxyReachesTheStub() throws Exception {
        List<Object> received = new ArrayList<>();
        ResultReceiver.Stub stub = new ResultReceiver.Stub() {
            @Override
            public void onReceiveResult(int code, Bundle bundle) {
                received.add(code);
                received.add(bundle == null ? null : bundle.getString("k"));
            }
        };
        // Calls go through the proxy to the stub: the Bundle arrives with its "k" value, and a
        // null Bundle arrives as null.
        ResultReceiver proxy = new ResultReceiver.Stub.Proxy(stub);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        proxy.onReceiveResult(3, bundle);
        proxy.onReceiveResult(9, null);

        assertEquals(List.of(3, "v", 9), received.subList(0, 3));
        assertNull(received.get(3));
        // For a local stub, asInterface returns the stub itself and does not wrap it in a proxy.
        assertSame(stub, ResultReceiver.Stub.asInterface(stub));
    }

    @Test
    public void mediaSessionProxySendsTheKeyEventAndReadsTheReply() throws Exception {
        List<KeyEvent> events = new ArrayList<>();
        boolean[] answer = {true};
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Answers only if the proxy wrote this descriptor first; enforceInterface fails
                // the call otherwise.
                data.enforceInterface("android.support.v4.media.session.IMediaSession");
                // A non-zero int ahead of the event marks a KeyEvent as present; 0 means null,
                // which is what the second call sends.
                events.add(data.readInt() != 0 ? KeyEvent.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                // The proxy returns this int as its result: non-zero means true, as the two calls
                // check.
                reply.writeInt(answer[0] ? 1 : 0);
                return true;
            }
        };
        // remote has no local interface, so asInterface wraps it in a proxy that transacts on it.
        MediaSession session = MediaSession.Stub.asInterface(remote);

        assertTrue(session.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
        answer[0] = false;
        assertFalse(session.sendKeyEvent(null));
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, events.get(0).getKeyCode());
        assertNull(events.get(1));
    }
}
