package com.mobclix.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * What the SDK's core and its server would do around the pieces under test: a host activity, a
 * local HTTP server, and handlers that note the messages they get.
 */
final class Ads
{
	/**
	 * Counts the messages it handles on the main looper and keeps only the data of the last one.
	 */
	static final class Recorder extends Handler
	{
		int count;
		Bundle data;

		Recorder()
		{
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message message)
		{
			count++;
			data = message.getData();
		}
	}

	static MobclixBrowserActivity activity()
	{
		return Robolectric.buildActivity(MobclixBrowserActivity.class).setup().get();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String lastUrl(WebView view)
	{
		return shadowOf(view).getLastLoadedUrl();
	}

	static byte[] png(int width, int height, int colour)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** An HTTP server on this machine's loopback address, on a free port. */
	static HttpServer server(HttpHandler handler) throws IOException
	{
		// Port 0 lets the system pick a free port; url() reads back the port that was bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	static String url(HttpServer server, String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	static void reply(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		// HttpServer takes -1 to mean no body and 0 to mean a chunked body, so an empty body must
		// be sent as -1.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
