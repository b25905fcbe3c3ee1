/*
 * Serves a face picture from the backend's media folder and waits until it is both cached and
 * shown. With the backend closed, it checks that the same name is shown straight from the cache.
 * Public image downloads and plain GETs must bring the whole file, and clearing caches must leave
 * the cache folder empty. A second test serves the picture in chunks without a length from its own
 * HTTP server and checks that every byte is saved.
 */
package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.rensavio.admin.http.RestClient;
import com.rensavio.admin.rest.ImageFileRest;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.utils.MediaUtil;
import com.rensavio.admin.widget.BSUserFace;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/** Job 9: pictures come from the media host once, then from the media cache. */
public class ImageTest extends AppTest {

	/**
	 * The shown bitmap's width; the tests expect 32, the width of the served user1.png copy.
	 */
	static int shownWidth(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void downloadsOnceThenShowsFromCache() throws Exception {
		File cached = new File(JCAApplication.getMediaCacheDir(), "user.png");
		try (Backend backend = new Backend(Data.data("", ""))) {
			// The picture is placed under the exact name the face asks for, so the backend has a
			// file to serve.
			Files.copy(new File("stubs/server/media/user1.png").toPath(), new File(backend.media, "user.png").toPath());
			BSUserFace face = new BSUserFace(JCAApplication.appContext);
			MediaUtil.setFaceImage(face, "user.png");
			// Both conditions are awaited: the file lands in the cache and the view decodes it,
			// and both happen off the test thread.
			until(() -> cached.exists() && shownWidth(face) == 32);

			MessageObject publicImage = new MessageObject(false);
			publicImage.str0 = "http://media.chef-cdn.example/user.png";
			publicImage.str1 = "public.png";
			// The source URL goes in str0 and the cache name in str1; the isExists check then
			// looks the file up by that name.
			assertTrue(ImageFileRest.downloadPublicImage(publicImage));
			assertTrue(MediaUtil.isExists("public.png"));
			// The streamed byte count must equal the served file's length, so a short read fails
			// here.
			try (InputStream in = RestClient.doGetPublic(new URL(publicImage.str0))) {
				assertEquals(new File(backend.media, "user.png").length(), in.readAllBytes().length);
			}
		}
		// the media host is gone: the cached file is shown at once
		BSUserFace again = new BSUserFace(JCAApplication.appContext);
		// There is no wait here. With no media host left, a width of 32 at once can only come from
		// the cached file.
		MediaUtil.setFaceImage(again, "user.png");
		assertEquals(32, shownWidth(again));
		// Laying out and drawing at 60 by 60 runs the view's draw path over the cached bitmap.
		again.layout(0, 0, 60, 60);
		again.draw(new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));

		ImageFileRest.doClearCaches(new MessageObject(false));
		assertEquals(0, JCAApplication.getMediaCacheDir().listFiles().length);
	}

	@Test
	public void keepsADownloadSentWithoutLength() throws Exception {
		byte[] png = Files.readAllBytes(new File("stubs/server/media/user1.png").toPath());
		// Port 80 is the default HTTP port. Every path answers with the same PNG bytes.
		HttpServer host = HttpServer.create(new InetSocketAddress(80), 0);
		host.createContext("/", exchange -> {
			// length 0: the body is sent in chunks, with no Content-Length
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png);
			}
		});
		host.start();
		try {
			MessageObject media = new MessageObject(false);
			media.str0 = "user.png";
			assertTrue(ImageFileRest.downloadMedia(media));
			// The saved file must hold every byte even though the response carried no length.
			assertEquals(png.length, new File(JCAApplication.getMediaCacheDir(), "user.png").length());
		} finally {
			host.stop(0);
		}
	}
}
