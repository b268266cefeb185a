/*
 * Robolectric tests that follow a camera from the list into VideoPlay and check the decoded frames
 * shown in ivPlay. They cover which stream the quality setting picks, judged by frame width, the
 * PTZ panel and its commands, stop, play again and snapshot, and the can't-play dialog for a
 * stream that does not open. Clips are told apart by the colour at the centre of the frame. leave
 * tears the player screen down through its controller and waits for the picture to go.
 */
package com.tellator.pernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellator.pernet.activity.VideoPlay;
import com.tellator.pernet.utils.Constant;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends PortalTestBase {

	/** The frame shown in ivPlay, or null. */
	private static Bitmap frame() {
		// No drawable, or one that is not a bitmap, counts as no frame.
		if (!(VideoPlay.mImageView.getDrawable() instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap b = ((BitmapDrawable) VideoPlay.mImageView.getDrawable()).getBitmap();
		// A recycled bitmap counts as gone as well, since its pixels can no longer be read.
		return b == null || b.isRecycled() ? null : b;
	}

	/** True when the picture's centre is mostly of the given colour (the clip's test pattern). */
	private static boolean shows(Bitmap b, int colour) {
		if (b == null) {
			return false;
		}
		// Only the centre pixel is sampled, and each channel must be within 39 of the colour; e.g.
		// (230, 20, 10) passes for Color.RED (255, 0, 0) because 25, 20 and 10 are all under 40.
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Math.abs(Color.red(p) - Color.red(colour)) < 40 && Math.abs(Color.green(p) - Color.green(colour)) < 40
				&& Math.abs(Color.blue(p) - Color.blue(colour)) < 40;
	}

	private static Activity watch(Activity list, String camera, int colour) throws Exception {
		tapRow(list, camera);
		// The start request may appear only after the looper runs, so the test waits for it before
		// follow builds VideoPlay.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Activity play = follow(list);
		assertEquals(camera, ((TextView) play.findViewById(R.id.txtv_video_name)).getText().toString());
		// Waits until a frame of the clip's colour is on screen, so the checks below see a playing
		// stream.
		waitFor(() -> shows(frame(), colour));
		// Robolectric's removeDialog forgets the dialog without dismissing it
		assertNull(shadowOf(play).getDialogById(((VideoPlay) play).LOADING_VIDEO_DIALOG));
		return play;
	}

	private static void leave() throws Exception {
		// Destroying the VideoPlay controller runs onDestroy and so stopPlayer, and the wait then
		// needs the shown frame to be cleared.
		controller.pause().stop().destroy();
		waitFor(() -> frame() == null);
	}

	@Test
	public void myCameraPlaysTheStreamThatTheQualitySettingPicks() throws Exception {
		Activity list = logIn("demo", "demo123");
		tapRow(list, "Office");
		Activity play = watch(list, "Lobby 1", Color.RED);
		assertEquals(320, frame().getWidth());
		// Lobby 1 does not support PTZ, so the control panel takes no space.
		assertEquals(View.GONE, play.findViewById(R.id.control_layout).getVisibility());
		leave();

		click(list, R.id.bt_setting);
		Activity settings = follow(list);
		((RadioButton) settings.findViewById(R.id.rb_normal)).setChecked(true);
		click(settings, R.id.bt_save_setting);
		// Tears down the settings screen, which follow made the current controller.
		controller.pause().stop().destroy();
		play = watch(list, "Lobby 1", Color.RED);
		// After rb_normal is saved, the same camera shows a 160-wide frame instead of 320, so the
		// setting chose the other stream.
		assertEquals(160, frame().getWidth());
		leave();
	}

	@Test
	public void searchResultPlaysAndSteersAPtzCamera() throws Exception {
		Activity list = logIn("demo", "demo123");
		click(list, R.id.bt_launch_Search);
		type(list, R.id.edt_search_key, "hall");
		click(list, R.id.bt_search_video);
		Activity play = watch(list, "Hall 3", Color.BLUE);
		assertEquals(View.VISIBLE, play.findViewById(R.id.control_layout).getVisibility());
		click(play, R.id.bt_up);
		waitFor(() -> play.getString(R.string.msg_finish_control).equals(toast()));
		// The portal must record the MAC, camera id, action and speed of the command.
		assertTrue(portal.ptzCommands.contains("00:1A:2B:00:01:03 103 up 10"));
		// Points the app away from the portal, so the next PTZ request must end in
		// msg_failed_control.
		Constant.ServerURL = "127.0.0.1:1";
		click(play, R.id.bt_zoom_in);
		waitFor(() -> play.getString(R.string.msg_failed_control).equals(toast()));
		leave();
	}

	@Test
	public void publicCameraStopsPlaysAgainAndSnapshots() throws Exception {
		File snaps = Files.createTempDirectory("snaps").toFile();
		// The snapshot folder comes from preferences, so the saved picture lands in this empty
		// temp directory, where it can be counted.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constant.PRE_SETTINGS, Context.MODE_PRIVATE).edit()
				.putString(Constant.PRE_KEY_IMAGEPATH, snaps.getPath()).commit();
		Activity login = startLogin();
		click(login, R.id.bt_login_public);
		Activity list = follow(login);
		waitFor(() -> !rows(list).isEmpty());
		tapRow(list, "City");
		Activity play = watch(list, "Square", Color.GREEN);

		click(play, R.id.bt_capture_image);
		waitFor(() -> snaps.list().length == 1);
		String name = snaps.list()[0];
		// The file name starts with the camera name and ends in .jpeg, and the next line checks
		// that the saved picture is the same green.
		assertTrue(name, name.startsWith("Square") && name.endsWith(".jpeg"));
		assertTrue(shows(BitmapFactory.decodeFile(new File(snaps, name).getPath()), Color.GREEN));

		click(play, R.id.bt_play_stop);
		assertEquals(play.getString(R.string.bt_play), ((Button) play.findViewById(R.id.bt_play_stop)).getText());
		waitFor(() -> frame() == null);
		// After stop the frame must stay gone. The sleep gives any late frame time to arrive, and
		// the idle in waitFor delivers it before the null check.
		Thread.sleep(500);
		waitFor(() -> true);
		assertNull(frame());
		click(play, R.id.bt_play_stop);
		assertEquals(play.getString(R.string.bt_stop), ((Button) play.findViewById(R.id.bt_play_stop)).getText());
		waitFor(() -> shows(frame(), Color.GREEN));
		leave();

		back(list);
		// A second public camera, whose stream is 1920 wide.
		watch(list, "Station", Color.YELLOW);
		assertEquals(1920, frame().getWidth());
		leave();
	}

	@Test
	public void cameraWhoseStreamCannotBeOpenedGivesTheCantPlayDialog() throws Exception {
		Activity list = logIn("demo", "demo123");
		tapRow(list, "Office");
		tapRow(list, "Gate 2");
		Activity play = follow(list);
		// Gate 2's stream cannot be opened, so the screen must end on the cannt_paly dialog title.
		waitFor(() -> play.getString(R.string.dlg_title_cannt_paly).equals(dialogTitle()));
	}
}
