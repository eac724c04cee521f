/*
 * Tests the update flow against a local HTTP server. CheckUpdate fetches a version XML and reports
 * a numeric code to Lua. DownloadUpdate saves the APK as update/update.apk in the writable path
 * and reports progress. InstallUpdate opens the saved file with the package installer and finishes
 * the activity. The server counts requests and answers every path from the same random APK bytes.
 */
package com.torderio.wuyi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.torderio.wuyicommon.GameHandler;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Runs against an update server on this machine that serves version XMLs and the APK. */
public class UpdateTest extends AppTest {
	/**
	 * The size is 10 KiB plus 300 bytes; the download test expects progress to end at 10/10.
	 */
	private final byte[] apk = new byte[10 * 1024 + 300];
	private final AtomicInteger requests = new AtomicInteger();
	private HttpServer server;
	private String base;
	private File saved;

	private String xml(String version) throws Exception {
		StringBuilder md5 = new StringBuilder();
		// The XML's md5 is that of the served APK, so a file already saved with these bytes
		// matches it.
		for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
			md5.append(String.format("%02x", b));
		}
		return "<update><version>" + version + "</version><name>game</name><url>" + base + "/update.apk</url><md5>" + md5
				+ "</md5><log_version>v" + version + "</log_version><log_content>fixes</log_content></update>";
	}

	@Before
	public void start() throws Exception {
		// A fixed seed gives the same APK bytes on every run.
		new Random(7).nextBytes(apk);
		// Port 0 lets the system choose a free port, and base is built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			try {
				body = path.equals("/update.apk") ? apk : path.equals("/broken.xml") ? "<update><version>".getBytes()
						: path.equals("/noversion.xml") ? "<update><name>game</name></update>".getBytes()
						: xml(path.substring(1, path.length() - 4)).getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// An installed version with a one-digit part that a newer one has as two digits
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.torderio.wuyi.uc").versionName = "1.0.9";
		launch();
		saved = new File(writable(), "update/update.apk");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void check(String xml, String result) throws Exception {
		send(GameHandler.CheckUpdate, base + "/" + xml);
		waitFor(lua("onCheckUpdate", result));
	}

	private void assertInstalled() {
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void checkWithoutNetworkFetchesNothing() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send(GameHandler.CheckUpdate, base + "/2.0.xml");
		// With no active network the check replies 2 at once and sends no request.
		assertTrue(out().endsWith(lua("onCheckUpdate", "2") + "\n"));
		assertEquals(0, requests.get());
	}

	@Test
	public void checkFindsANewerVersionThenDownloadsAndInstallsIt() throws Exception {
		// A newer version reports 1 first, then the version and log text, then 8.
		check("2.0.xml", "8");
		String log = out();
		assertTrue(log.indexOf(lua("onCheckUpdate", "1")) < log.indexOf(lua("onUpdateVersion", "v2.0")));
		assertTrue(log.indexOf(lua("onUpdateLog", "fixes")) < log.indexOf(lua("onCheckUpdate", "8")));

		send(GameHandler.DownloadUpdate, null);
		waitFor(lua("onUpdateProgress", "10/10"));
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

		send(GameHandler.InstallUpdate, null);
		assertInstalled();
	}

	@Test
	public void checkInstallsAnApkAlreadySaved() throws Exception {
		saved.getParentFile().mkdirs();
		Files.write(saved.toPath(), apk);
		// When the saved file already holds the served bytes, the check replies 9 and goes
		// straight to install.
		check("2.0.xml", "9");
		assertInstalled();
	}

	@Test
	public void checkComparesVersionsByNumberAndAFailedFetchGivesFour() throws Exception {
		// Against installed 1.0.9, 1.0.9 is not newer (7) but 1.0.10 is (8), so parts compare as
		// numbers, not text. A broken XML, one without a version, or a stopped server all give 4.
		check("1.0.9.xml", "7");
		check("1.0.10.xml", "8");
		check("broken.xml", "4");
		check("noversion.xml", "4");
		server.stop(0);
		check("2.0.xml", "4");
	}

	@Test
	public void installWithoutTheFileDoesNothing() {
		// With no saved file, install starts nothing and keeps the activity open.
		send(GameHandler.InstallUpdate, null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
