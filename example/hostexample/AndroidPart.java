package hostexample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays Android's part under Robolectric: runs the main looper, starts each activity that the top
 * activity started for a result, and hands its result back to its starter when it finishes.
 */
public class AndroidPart {

	/**
	 * requestCodes holds one entry for each activity above the game, so the entry for stack[i] is
	 * requestCodes[i - 1].
	 */
	private final List<Activity> stack = new ArrayList<Activity>();
	private final List<Integer> requestCodes = new ArrayList<Integer>();

	public AndroidPart(Activity game) {
		stack.add(game);
	}

	/** An activity started without a result (e.g. a screen the test opened) becomes the top. */
	public void push(Activity activity) {
		stack.add(activity);
		// -1 marks an activity started without a result, so nothing is delivered to the one below
		// when it finishes.
		requestCodes.add(-1);
	}

	public Activity top() {
		return stack.get(stack.size() - 1);
	}

	/** Plays Android until done answers true; fails after 20 seconds. */
	public void until(Callable<Boolean> done) throws Exception {
		// Deadline is 20000 ms, that is 20 seconds from now.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the SDK");
			}
			// step answers false when nothing moved; the 5 ms pause gives background threads time
			// to post work.
			if (!step()) {
				Thread.sleep(5);
			}
		}
		// One more idle so work posted by the last step runs before the caller reads results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean step() throws Exception {
		// Running posted work first may start or finish an activity, which the checks below look
		// for.
		shadowOf(Looper.getMainLooper()).idle();
		Activity top = top();
		ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
		if (next != null) {
			Class<? extends Activity> type = Class.forName(
					next.intent.getComponent().getClassName()).asSubclass(Activity.class);
			stack.add(Robolectric.buildActivity(type, next.intent).setup().get());
			requestCodes.add(next.requestCode);
			return true;
		}
		// The bottom activity, the game, is never popped.
		if (stack.size() > 1 && top.isFinishing()) {
			stack.remove(stack.size() - 1);
			// The popped request code pairs with the popped activity.
			int requestCode = requestCodes.remove(requestCodes.size() - 1);
			// Only a non-negative code delivers a result; push's -1 delivers none.
			if (requestCode >= 0) {
				Intent data = shadowOf(top).getResultIntent();
				// After the removal, top() is the starter that receives the result.
				shadowOf(top()).callOnActivityResult(requestCode,
						shadowOf(top).getResultCode(), data);
			}
			return true;
		}
		return false;
	}
}
