package com.obrarel.wrestlemania.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.MapContent;
import com.syreren.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app under Robolectric as a person would: starts the launcher activity, follows the
 * activities the app starts, taps views by their text, types into fields, presses back, lets time pass,
 * and reads or draws what the screen shows. Used by the start command and by the job tests.
 */
public class AppDriver {

	static { // as on Android, a URL's content is its stream whatever its type (the JVM's own decodes images)
		try {
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) { // one a JVM: an earlier test class set it
		}
	}

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<IntentForResult> origins = new ArrayList<>();
	private final List<Intent> outside = new ArrayList<>();
	private CharSequence lastToast;

	/** Starts the manifest's launcher activity and lets the start settle. */
	public AppDriver launch() {
		return launch(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	/** Starts the given activity intent and lets it settle. */
	public AppDriver launch(Intent intent) {
		// FileProvider keeps its roots in a static cache, and each test has a new data folder
		ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
		// DrawableSelector keeps the storage it first gets, which is an earlier test's App's: it asks this one's again
		ReflectionHelpers.setStaticField(com.syreren.ui.DrawableSelector.class, "storage", null);
		// the app resolves its storage folder once per process, and each test has a new one
		ReflectionHelpers.setStaticField(com.syreren.TC2Application.class, "appDirectory", null);
		push(new IntentForResult(intent, -1));
		settle(500);
		return this;
	}

	/** Finishes every screen, as when the app is left; the process and its stored data stay. */
	public AppDriver finishAll() {
		for (ActivityController<? extends Activity> controller : stack) {
			controller.get().finish();
		}
		follow();
		return this;
	}

	/** The intents the app handed on to other apps, oldest first. */
	public List<Intent> outsideIntents() {
		return outside;
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Lets the given milliseconds pass: the clock, the main looper, background work and new activities. */
	public AppDriver settle(long millis) {
		// the clock moves by the given time whatever the machine's load; real time passes at least as much
		for (long done = 0; done < millis; done += 25) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			follow();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		follow();
		return this;
	}

	/** Waits, up to the given seconds, until a visible text contains the given one. */
	public boolean waitForText(String text, int seconds) {
		return waitFor(() -> screenText().contains(text), seconds);
	}

	/** Waits, up to the given seconds, until no visible text contains the given one (a progress dialog's, say). */
	public boolean waitUntilGone(String text, int seconds) {
		return waitFor(() -> !screenText().contains(text), seconds);
	}

	/** Waits, up to the given seconds of real time, until what a server or background answer brings is there. */
	public boolean waitFor(BooleanSupplier arrived, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			settle(100);
			if (arrived.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	private void follow() {
		IntentForResult started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
			push(started);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).get();
			if (activity.isFinishing()) {
				pop(i);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void push(IntentForResult started) {
		Intent intent = started.intent;
		ComponentName component = intent.getComponent();
		if (component == null) {
			component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
		}
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(component == null ? "" : component.getClassName());
		} catch (ClassNotFoundException e) {
			System.out.println("(an intent outside the app: " + intent + ")");
			outside.add(intent);
			Intent answer = Devices.answer(intent);
			if (answer != null && started.requestCode >= 0 && current() != null) {
				shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, answer);
			}
			return;
		}
		int flags = intent.getFlags();
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || stack.get(i).get().getClass() == type) {
					for (int j = stack.size() - 1; j >= i; j--) {
						stack.get(j).get().finish();
						pop(j);
					}
					break;
				}
			}
		}
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
			if (!top.get().isFinishing()) {
				top.pause().stop();
			}
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		stack.add(controller);
		origins.add(started);
		controller.setup();
	}

	private void pop(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		IntentForResult started = origins.remove(index);
		Activity activity = controller.get();
		boolean wasTop = index == stack.size();
		try {
			controller.pause().stop().destroy();
		} catch (RuntimeException e) {
			// already stopped or destroyed
		}
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (started.requestCode >= 0) {
				shadowOf(below.get()).receiveResult(started.intent, shadowOf(activity).getResultCode(),
						shadowOf(activity).getResultIntent());
			}
			if (!below.get().isFinishing()) {
				below.restart().start().resume();
			}
		}
	}

	/** The latest dialog, if it shows over the current activity. */
	private Dialog dialog() {
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest != null && latest.isShowing() && onCurrent(latest.getContext()) ? latest : null;
	}

	private boolean onCurrent(Context context) {
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context == current();
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		Dialog dialog = dialog();
		if (dialog != null) {
			roots.add(dialog.getWindow().getDecorView());
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && current() != null && onCurrent(popup.getContentView().getContext())) {
			// Robolectric shows no popup window: lay its content out on the screen's size
			View content = popup.getContentView();
			View screen = current().getWindow().getDecorView();
			content.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
			content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
			roots.add(content);
		}
		if (current() != null) {
			roots.add(current().getWindow().getDecorView());
		}
		return roots;
	}

	private static void visible(View view, List<View> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		out.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				visible(group.getChildAt(i), out);
			}
		}
	}

	private List<View> visibleViews() {
		List<View> views = new ArrayList<>();
		for (View root : roots()) {
			visible(root, views);
		}
		return views;
	}

	/** What the screen shows, one line a text: the dialog's first, then the activity's. */
	public String screenText() {
		StringBuilder out = new StringBuilder();
		for (View view : visibleViews()) {
			String line = describe(view);
			if (line != null) {
				out.append(line).append('\n');
			}
		}
		return out.toString();
	}

	private static String describe(View view) {
		if (view instanceof EditText) {
			EditText field = (EditText) view;
			return "[field " + (field.getHint() == null ? "" : field.getHint()) + ": " + field.getText() + "]";
		}
		if (view instanceof CompoundButton) {
			return "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((TextView) view).getText();
		}
		if (view instanceof Button) {
			return "[" + shown(view) + "]";
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			return ((TextView) view).getText().toString().trim();
		}
		if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
			return "(" + view.getContentDescription() + ")";
		}
		return null;
	}

	/** Prints the screen: the activity's name, a dialog's texts and the activity's, and a new toast. */
	public String show() {
		StringBuilder out = new StringBuilder();
		out.append("== ").append(current() == null ? "(no activity)" : current().getClass().getName())
				.append(dialog() != null ? " + dialog" : "").append(" ==\n").append(screenText());
		LatLng dot = map() == null ? null : MapContent.blueDot(map().getMap());
		if (dot != null) { // drawn on the map, not a view
			out.append(String.format("(blue dot %.5f, %.5f)%n", dot.latitude, dot.longitude));
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && toast != lastToast) {
			out.append("(toast) ").append(toast).append('\n');
			lastToast = toast;
		}
		return out.toString();
	}

	/** A text view's text; an empty button shows its hint. */
	private static String shown(View view) {
		TextView text = (TextView) view;
		return String.valueOf(view instanceof Button && text.length() == 0 && text.getHint() != null ? text.getHint() : text.getText());
	}

	private View find(String text) {
		View contains = null;
		for (View view : visibleViews()) {
			String shown = view instanceof TextView && shown(view).length() > 0 ? shown(view) : String.valueOf(view.getContentDescription());
			if (shown.trim().equalsIgnoreCase(text)) {
				return view;
			}
			if (contains == null && shown.toLowerCase().contains(text.toLowerCase())) {
				contains = view;
			}
		}
		return contains;
	}

	/** Taps the view that shows the given text (a list row through its list), then settles. */
	public AppDriver tap(String text) {
		View view = find(text);
		if (view == null && tapMarker(text)) {
			settle(300);
			return this;
		}
		if (view == null) {
			throw new IllegalStateException("nothing on the screen shows \"" + text + "\"\n" + show());
		}
		if (!view.isEnabled()) { // a person can't tap a disabled control
			throw new IllegalStateException("\"" + text + "\" is disabled");
		}
		click(view);
		settle(300);
		return this;
	}

	/** The map that the screen shows, or null. */
	private SupportMapFragment map() {
		Fragment fragment = current() instanceof FragmentActivity
				? ((FragmentActivity) current()).getSupportFragmentManager().findFragmentById(R.id.map) : null;
		return fragment instanceof SupportMapFragment && fragment.isVisible() ? (SupportMapFragment) fragment : null;
	}

	/** Taps a marker with the given title on a map of the screen (markers are drawn, not views). */
	private boolean tapMarker(String title) {
		return map() != null && MapContent.tapMarker(map(), title);
	}

	private static void click(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) { // a row's own listener takes the touch before its list
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView && !(v.getParent() instanceof Spinner)) { // a spinner opens its list
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.isClickable() || v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
		}
		view.performClick();
	}

	/** Touches the middle of the screen (for screens that wait for a touch). */
	public AppDriver touch() {
		long now = SystemClock.uptimeMillis();
		current().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		current().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
		settle(300);
		return this;
	}

	/** Drags a finger up over half the screen, as when a list is scrolled on, then settles. */
	public AppDriver scroll() {
		View root = current().getWindow().getDecorView();
		int x = root.getWidth() / 2;
		int from = root.getHeight() * 3 / 4;
		int to = root.getHeight() / 4;
		long now = SystemClock.uptimeMillis();
		current().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			current().dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x,
					from + (to - from) * i / 10, 0));
		}
		current().dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x, to, 0));
		settle(300);
		return this;
	}

	/**
	 * Types into the field whose hint or id name is given, or, with field null, the focused or first empty one;
	 * a text that ends in a new line is then sent with the keyboard's action key.
	 */
	public AppDriver type(String field, String text) {
		EditText target = null;
		for (View view : visibleViews()) {
			if (!(view instanceof EditText)) {
				continue;
			}
			EditText edit = (EditText) view;
			String id = edit.getId() == View.NO_ID ? "" : edit.getResources().getResourceEntryName(edit.getId());
			boolean named = field != null && (field.equalsIgnoreCase(id)
					|| (edit.getHint() != null && edit.getHint().toString().equalsIgnoreCase(field)));
			if (named || (field == null && (edit.isFocused() || (target == null && edit.length() == 0)))) {
				target = edit;
				if (named || edit.isFocused()) {
					break;
				}
			}
		}
		if (target == null) {
			throw new IllegalStateException("no field " + (field == null ? "" : field) + "\n" + show());
		}
		target.requestFocus();
		target.setText(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text);
		if (text.endsWith("\n")) { // a closing new line presses the keyboard's action key
			target.onEditorAction(target.getImeOptions() & EditorInfo.IME_MASK_ACTION);
		}
		settle(100);
		return this;
	}

	/** Presses the keyboard's action key (search, send, done...) in the focused field, then settles. */
	public AppDriver enter() {
		for (View view : visibleViews()) {
			if (view instanceof EditText && view.isFocused()) {
				((EditText) view).onEditorAction(((EditText) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
				settle(100);
				return this;
			}
		}
		throw new IllegalStateException("no field has the keyboard\n" + show());
	}

	/**
	 * Delivers a push message as the GCM service would (with the permission only it holds), runs the
	 * intent services that this starts, then taps the newest notification.
	 */
	@SuppressWarnings("unchecked")
	public AppDriver push(String alert, String data) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", alert)
				.putExtra("pid", "push-" + SystemClock.uptimeMillis()).putExtra("data", data));
		shadowOf(Looper.getMainLooper()).idle();
		Notification newest = null;
		try {
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				Class<?> type = service.getComponent() == null ? Object.class : Class.forName(service.getComponent().getClassName());
				if (IntentService.class.isAssignableFrom(type)) {
					Robolectric.buildIntentService((Class<IntentService>) type, service).create().handleIntent();
				}
			}
			for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
					.getAllNotifications()) {
				newest = newest == null || shown.when >= newest.when ? shown : newest;
			}
			if (newest != null) {
				newest.contentIntent.send();
			}
		} catch (ClassNotFoundException | PendingIntent.CanceledException e) {
			throw new IllegalStateException(e);
		}
		if (newest == null) {
			throw new IllegalStateException("no notification\n" + show());
		}
		settle(500);
		return this;
	}

	/** Presses back on the dialog, or the back key on the activity (its onKeyDown, then onBackPressed). */
	public AppDriver back() {
		Dialog dialog = dialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else if (current() != null) {
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle(300);
		return this;
	}

	/** Draws the screen's views (boxes, colours, texts) into a PNG file: no Android drawing is needed. */
	public File screenshot(File file) throws IOException {
		View root = current().getWindow().getDecorView();
		int width = Math.max(1, root.getWidth());
		int height = Math.max(1, root.getHeight());
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		for (View view : roots()) {
			draw(g, view);
		}
		g.dispose();
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
		return file;
	}

	private static void draw(Graphics2D g, View view) {
		List<View> views = new ArrayList<>();
		visible(view, views);
		int[] at = new int[2];
		for (View v : views) {
			v.getLocationInWindow(at);
			if (v.getBackground() instanceof ColorDrawable) {
				g.setColor(new Color(((ColorDrawable) v.getBackground()).getColor(), true));
				g.fillRect(at[0], at[1], v.getWidth(), v.getHeight());
			}
			if (v instanceof ImageView || v instanceof Button || v instanceof EditText) {
				g.setColor(Color.GRAY);
				g.drawRect(at[0], at[1], v.getWidth() - 1, v.getHeight() - 1);
			}
			String text = describe(v);
			if (v instanceof TextView && text != null) {
				TextView tv = (TextView) v;
				g.setColor(new Color(tv.getCurrentTextColor(), true));
				g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, (int) tv.getTextSize())));
				g.drawString(text, at[0] + tv.getPaddingLeft(), at[1] + tv.getPaddingTop() + (int) tv.getTextSize());
			}
		}
	}
}
