package com.tellator.pernet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.tellator.pernet.activity.VideoCategoryList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/**
 * Runs the app's screens against the portal stand-in, started in-process on port 80 (where the
 * app's default server name and camera URLs point) over a copy of its data.
 */
public abstract class PortalTestBase {
	protected static PortalServer portal;
	protected static File data;
	/** The controller of the activity that follow started last. */
	protected static ActivityController<? extends Activity> controller;
	/** The app's methods that opened a connection on the main thread, where it holds the screen. */
	protected static final List<String> mainThreadCalls = Collections.synchronizedList(new ArrayList<>());

	@BeforeClass
	public static void startPortal() throws Exception {
		data = Files.createTempDirectory("portal").toFile();
		for (File f : new File("stubs/portal/data").listFiles()) {
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		}
		portal = new PortalServer(80, data).start();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					StackTraceElement[] stack = new Throwable().getStackTrace();
					for (int i = 1; i < stack.length; i++) {
						if (stack[i].getClassName().startsWith("com.tellator.pernet.")) {
							mainThreadCalls.add(stack[i].getMethodName());
							break;
						}
					}
				}
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	@Before
	public void forgetMainThreadCalls() {
		mainThreadCalls.clear();
	}

	@AfterClass
	public static void stopPortal() {
		portal.stop();
	}

	/** Runs the main looper, where the app's threads post their results, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the given one asked for, with the intent it gave. */
	protected static Activity follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		controller = Robolectric.buildActivity(cls, intent).setup();
		return controller.get();
	}

	protected static Activity startLogin() throws Exception {
		Activity login = StartApp.launch();
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	private static long treeCalls() {
		return new ArrayList<>(portal.calls).stream().filter(c -> c.startsWith("MobileCamTree ")).count();
	}

	/** Logs in from the Login screen as a user would and returns the camera list it opens. */
	protected static Activity logIn(String user, String password) throws Exception {
		long trees = treeCalls();
		Activity login = startLogin();
		type(login, R.id.edt_user_name, user);
		type(login, R.id.edt_password, password);
		click(login, R.id.bt_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity list = follow(login);
		// The camera list loads in onCreate and again in onResume, and the later load resets the rows.
		waitFor(() -> treeCalls() >= trees + 2 && Thread.getAllStackTraces()
				.keySet().stream().flatMap(t -> Arrays.stream(t.getStackTrace()))
				.noneMatch(e -> e.getClassName().startsWith(VideoCategoryList.class.getName())));
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The position of the list row whose text is name. */
	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(rowText(list.getAdapter().getView(i, null, list)))) {
				return i;
			}
		}
		fail("no row " + name);
		return -1;
	}

	/** Taps the list row whose text is name. */
	protected static void tapRow(Activity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.video_list);
		int i = position(list, name);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.video_list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			sb.append(sb.length() == 0 ? "" : ",").append(rowText(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/** The resource of the icon shown in the row named name. */
	protected static int icon(Activity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.video_list);
		View row = list.getAdapter().getView(position(list, name), null, list);
		return shadowOf(((ImageView) row.findViewById(R.id.video_group_icon)).getDrawable()).getCreatedFromResId();
	}

	protected static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the dialog on top. */
	protected static void press(int which) {
		alert().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String rowText(View row) {
		return String.valueOf(((TextView) row.findViewById(R.id.video_group_title)).getText());
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String dialogTitle() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getTitle()) : null;
	}

	protected static AlertDialog alert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
