/*
 * Exercises UpdateChecker against the server and against local HttpServer instances started per
 * test on a free loopback port. It covers the template version check, a skin update taken through
 * the offer dialog and SkinUpdateService to an install intent, a manual software check whose
 * server answers HTML or refuses the connection, and a template update whose list cannot be read.
 * Tests that switch servers set the misms.server system property and restore it in a finally
 * block. Work runs off the main thread, so the tests poll while idling the main looper.
 */
package com.qt.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import com.qt.db.DatabaseManager;
import com.qt.service.SkinUpdateService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

	// the server's templates are version 7: the same version is no update (the daily template
	// update replaces the downloaded templates only for a newer one)
	@Test
	public void sameTemplateVersionIsNoUpdate() {
		server.Server.ensureStarted();
		UpdateChecker checker = new UpdateChecker(RuntimeEnvironment.getApplication());
		// The local version is saved as 7, the same as the server's, so the check answers false.
		checker.saveDataVersion("7");
		assertFalse(checker.checkMessageVersion());
	}

	// a chosen skin with a newer version on the server: 更新 downloads it and hands it to the installer
	@Test
	public void skinUpdateIsOfferedAndDownloaded() throws Exception {
		server.Server.ensureStarted();
		// The expected bytes are read from the file the server hands out for this skin, relative
		// to the module's working directory.
		byte[] apk = Files.readAllBytes(Paths.get("stubs/server/data/www/Screen/apk/MiSMS_Skin1.apk")); // the seed's
		// The download is written to external storage, so it must be reported mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo skin = new PackageInfo();
		skin.packageName = "com.qt.misms.skin1";
		skin.versionCode = 1;
		// Installing the skin at version 1 gives the checker a local version to compare with the
		// server's newer one.
		shadowOf(screen.getPackageManager()).installPackage(skin);

		new UpdateChecker(screen).checkSkinUpdate(skin.packageName);
		// The check runs in the background and shows its offer on the main thread, so the looper
		// is idled while polling for the dialog.
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("皮肤包升级", shadowOf(offer).getTitle());
		assertEquals("\"清新绿\"皮肤已发现新版本, 建议立即更新!更换了背景图片", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(screen).getNextStartedService();
		// The service intent started by the positive button is run by hand.
		Robolectric.buildService(SkinUpdateService.class, service).create().startCommand(0, 1);
		// peekNextStartedActivity looks without taking, so the install intent is still there for
		// getNextStartedActivity below.
		for (int i = 0; i < 200 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
		}
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent's data path points at the downloaded file, and its bytes must match
		// the seed file's.
		assertArrayEquals(apk, Files.readAllBytes(Paths.get(install.getData().getPath())));
	}

	// a server that answers garbage, or none at all: the manual check still ends with its answer
	@Test
	public void manualCheckEndsWhenTheServerFails() throws Exception {
		// Port 0 picks a free port; every path answers 200 with an HTML page instead of the data
		// the checker reads.
		HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		garbage.createContext("/", ex -> {
			byte[] page = "<html>系统维护中</html>".getBytes(UTF_8);
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		garbage.start();
		String before = System.getProperty("misms.server");
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		try {
			// The first round reads garbage from the local server; the second points at port 1,
			// where no server is expected to listen.
			for (String server : new String[] { "http://127.0.0.1:" + garbage.getAddress().getPort(), "http://127.0.0.1:1" }) {
				System.setProperty("misms.server", server);
				// Resetting toasts per round means each round's wait ends only on its own toast.
				ShadowToast.reset();
				new UpdateChecker(screen).checkSoftwareUpdateManual();
				for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idle();
				}
				assertEquals("您的版本已经是最新的了！", ShadowToast.getTextOfLatestToast());
				// The check's progress dialog must be closed once the answer is shown.
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			System.setProperty("misms.server", before);
			garbage.stop(0);
		}
	}

	// a newer template version whose list cannot be read: the downloaded templates and their
	// version stay, so a later check takes the update again
	@Test
	public void unreadableTemplateListKeepsTheTemplates() throws Exception {
		HttpServer half = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		half.createContext("/", ex -> {
			// Only the version path answers with JSON, version 8; the template list path gets
			// HTML.
			byte[] page = (ex.getRequestURI().getPath().endsWith("message_version.jsp")
					? "{\"lastVersionCode\":8}" : "<html>系统维护中</html>").getBytes(UTF_8);
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		half.start();
		String before = System.getProperty("misms.server");
		System.setProperty("misms.server", "http://127.0.0.1:" + half.getAddress().getPort());
		try {
			UpdateChecker checker = new UpdateChecker(RuntimeEnvironment.getApplication());
			// The local version is 7, so the server's 8 counts as newer.
			checker.saveDataVersion("7");
			DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
			// A template from source sp2 stands for an earlier download that must survive the
			// failed update.
			db.insert("catalog_message", new String[] { "contentId", "content", "messageSource" }, new String[] { "x", "旧模板", "sp2" });
			// run is called directly, so the update finishes on this thread before the checks
			// below.
			new MessageUpdateThread(checker).run();
			Cursor c = db.query("catalog_message", new String[] { "content" }, "messageSource=?", new String[] { "sp2" }, null, null);
			assertEquals(1, c.getCount());
			c.close();
			// The saved version is still 7, so the next check offers the update again.
			assertTrue(checker.checkMessageVersion());
		} finally {
			System.setProperty("misms.server", before);
			half.stop(0);
		}
	}
}
