/*
 * Holds helpers shared by the order tests. Orders are created through the app's own ApiClient as
 * the logged-in test user, then forced to the wanted status on the stub server. A screen is opened
 * by letting the app start its intent, taking that intent from the application shadow and building
 * it with Robolectric. Every controller built is kept in one static list.
 * pauseHoldsTheCountdownUntilResume uses it to drive a screen's lifecycle, and closeScreens
 * destroys all of them, so each test class must call closeScreens after every test.
 */
package com.talbeto.android.activity;

import static com.talbeto.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talbeto.android.TestSupport;
import com.talbeto.android.helper.ApiClient;
import com.talbeto.android.response.OrderCreateResponse;
import com.talbeto.stub.StubApiServer;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the order tests: orders made through the app's own calls for the user TestUsers logs
 * in, screens started from the intents the app sent (and destroyed after each test).
 */
final class OrderTestSupport {

    /** Asked each time: a test class may stop the server, and the next call starts a fresh one. */
    static StubApiServer server() {
        return TestSupport.server();
    }
    /**
     * This list is static and shared by every test in the run; only closeScreens empties it.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A bare screen to start the app's screens from (their helpers need an activity context). */
    static Activity launcher() {
        // The launcher goes through start, so it is tracked and destroyed with the other screens.
        return start(Activity.class, new Intent());
    }

    /** A new order of the user on the activity's first event, moved to the status; returns its id. */
    static int order(int activityId, int status) throws Exception {
        ApiClient api = new ApiClient(app());
        // Answer ids derive from the activity id, e.g. activity 2 gives fields 201 and 202, each
        // with a fixed value.
        JSONArray answers = new JSONArray("[{\"id\":" + (activityId * 100 + 1) + ",\"dataJson\":\"张三\"},"
                + "{\"id\":" + (activityId * 100 + 2) + ",\"dataJson\":\"13800000000\"}]");
        TestUsers.Answer<OrderCreateResponse> answer = new TestUsers.Answer<>();
        // The event id is activityId * 10 + 1, e.g. 21 for activity 2. The answer object receives
        // the callback.
        api.createOrder(activityId, activityId * 10 + 1, 1, null, answers, true, answer);
        // This blocks until the create call has answered.
        OrderCreateResponse created = answer.await();
        // The server is asked to change the status only when the new order does not already have
        // it.
        if (created.order.status != status) {
            server().setOrderStatus(created.order.id, status);
        }
        return created.order.id;
    }

    /** The intent most recently started; it must open the screen of the given class. */
    static Intent started(Class<? extends Activity> type) {
        // The one-element array lets the lambda store the intent it took, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        // Each poll takes whatever intent is queued next. An intent a test caused but never took
        // out would surface here and fail the class check.
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup carries the screen through create, start and resume. The controller is recorded so
        // its later lifecycle steps can be driven.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    static OrderDetailActivity openDetail(int orderId) {
        OrderDetailActivity.startOrderDetail(launcher(), orderId);
        OrderDetailActivity detail = start(OrderDetailActivity.class, started(OrderDetailActivity.class));
        // The order loads asynchronously, so callers get the screen only after order is set.
        waitFor(() -> detail.order != null);
        return detail;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Pauses the screen: its countdown text must hold for two seconds, then tick on after resume. */
    static void pauseHoldsTheCountdownUntilResume(Activity screen, TextView countdown) throws InterruptedException {
        // Only a screen built through start is found. For any other screen the loop does nothing.
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.pause();
                // The sleep lets real time pass. The waitFor call, with a condition already true,
                // gives pending work one pass before the text is read.
                Thread.sleep(100);
                waitFor(() -> true);
                String shown = countdown.getText().toString();
                // Slightly over two seconds passes while paused, and the text must not change in
                // that time.
                Thread.sleep(2100);
                waitFor(() -> true);
                assertEquals(shown, countdown.getText().toString());
                controller.resume();
                // After resume the text must change again, proving the countdown restarted instead
                // of staying frozen.
                waitFor(() -> !shown.equals(countdown.getText().toString()));
            }
        }
    }

    /** Stops the screens' timers and takes them off the event bus. */
    static void closeScreens() {
        for (ActivityController<?> controller : screens) {
            // Lifecycle steps run in order from pause to destroy, and the list is then cleared so
            // the next test starts with no tracked screens.
            controller.pause().stop().destroy();
        }
        screens.clear();
    }
}
