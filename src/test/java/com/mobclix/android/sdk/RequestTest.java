/*
 * Robolectric tests that run the SDK's request tasks against a local HTTP server from Ads.server
 * and check what reaches the shared Ads.Recorder handler. Each test calls a task's run() directly,
 * then Ads.idle() before asserting on what was posted back. The server field lets stop() shut down
 * whichever server a test started. The cases cover cookies, status codes, empty bodies and URLs,
 * creative JSON parsing and feedback posts.
 */
package com.mobclix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestTest
{
	HttpServer server;
	Ads.Recorder handler = new Ads.Recorder();

	@After
	public void stop()
	{
		// The null check covers tests that never start a server.
		if (server != null) server.stop(0);
	}

	@Test
	public void adRequestSucceedsWithTheBodyAndSendsBackTheCookiesItWasGiven() throws Exception
	{
		List<String> cookies = new ArrayList<String>();
		server = Ads.server(exchange -> {
			cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
			exchange.getResponseHeaders().add("Set-Cookie", "session=42; Path=/");
			Ads.reply(exchange, 200, ("ad for " + exchange.getRequestURI().getQuery()).getBytes());
		});
		// MobclixAdRequest builds its URL from Mobclix.server(), which reads this property, so the
		// request goes to the local server's /ad?keyword= path.
		System.setProperty("mobclix.server", Ads.url(server, ""));
		MobclixAdView adView = new MobclixAdView(Ads.activity(), "320x50");
		// A one-element array lets the lambda increment a captured local.
		int[] requests = {0};
		adView.debugListeners.add(() -> requests[0]++);

		MobclixAdRequest request = new MobclixAdRequest(adView, handler);
		// The same request runs twice: the first sends no session cookie, and the second should
		// send the one set by the first reply.
		new AdRequestTask(request, "red cats").run();
		new AdRequestTask(request, "red cats").run();
		Ads.idle();

		assertEquals(2, handler.count);
		assertEquals("success", handler.data.getString("type"));
		// getQuery() decodes the escaped space back to "red cats".
		assertEquals("ad for keyword=red cats", handler.data.getString("response"));
		assertEquals(2, requests[0]);
		// String.valueOf avoids a NullPointerException, since getFirst gives null when no Cookie
		// header was sent.
		assertFalse(String.valueOf(cookies.get(0)).contains("session=42"));
		assertEquals("session=42", cookies.get(1));
	}

	/**
	 * Clearing handler.data stops a bundle from an earlier call from passing. Stopping the server
	 * lets the next call bind a new one.
	 */
	Bundle fetch(int status, String body) throws Exception
	{
		server = Ads.server(exchange -> Ads.reply(exchange, status, body.getBytes()));
		handler.data = null;
		new HttpRequestTask(Ads.url(server, "/ad"), handler).run();
		Ads.idle();
		server.stop(0);
		return handler.data;
	}

	@Test
	public void requestFailsWith503ForOtherStatusesOrAnEmptyBodyAndOnceForAnEmptyUrl() throws Exception
	{
		Bundle failed = fetch(500, "error");
		assertEquals("failure", failed.getString("type"));
		assertEquals(-503, failed.getInt("errorCode"));
		// A 200 with an empty body counts as a failure too.
		assertEquals(-503, fetch(200, "").getInt("errorCode"));
		// A 2xx status other than 200, here 251, still succeeds.
		assertEquals("ok", fetch(251, "ok").getString("response"));

		// The count is reset so the assertion below sees only the empty-URL run.
		handler.count = 0;
		new HttpRequestTask("", handler).run();
		Ads.idle();
		assertEquals(1, handler.count);
	}

	@Test
	public void responseHandlerStoresTheResponseAndCreativeResponseReadsIt() throws Exception
	{
		PendingResponse pending = new PendingResponse(new MobclixAdRequest(null, handler));
		ResponseHandler responses = new ResponseHandler(pending);
		Message message = new Message();
		message.getData().putString("type", "success");
		message.getData().putString("response", "{creatives:[{fallback:true,id:1},{id:2}]}");
		responses.handleMessage(message);
		Ads.idle();
		assertEquals(1, handler.count);

		// With index 1, fallback comes back true, though only the first entry sets it, while
		// getCreative gives the id-2 entry. Index 2 is past the end and gives null.
		CreativeResponse creatives = new CreativeResponse(pending.response, 1);
		assertEquals(true, creatives.isFallback());
		assertEquals(2, creatives.getCreative().getInt("id"));
		assertNull(new CreativeResponse(pending.response, 2).getCreative());
		// Text that is not JSON gives false and null rather than throwing.
		assertFalse(new CreativeResponse("not json", 0).isFallback());
		assertNull(new CreativeResponse("not json", 0).getCreative());

		message.getData().putString("type", "failure");
		responses.handleMessage(message);
		// A failure leaves the stored response as "", not null.
		assertEquals("", pending.response);
	}

	@Test
	public void feedbackPostsItsBodyAndReportsSuccessOrFailureOnTheUiThread() throws Exception
	{
		List<String> bodies = new ArrayList<String>();
		server = Ads.server(exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Reads byte by byte until read() returns -1 at end of stream.
			for (int b = in.read(); b >= 0; b = in.read())
				body.write(b);
			bodies.add(body.toString());
			Ads.reply(exchange, exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, new byte[0]);
		});
		int[] outcomes = {0, 0};
		MobclixFeedback.Listener listener = new MobclixFeedback.Listener()
		{
			public void onSuccess()
			{
				outcomes[0]++;
			}

			public void onComplete()
			{
				outcomes[1]++;
			}
		};
		for (String path : new String[] {"/ok", "/broken"})
		{
			HttpPostTask task = new HttpPostTask(Ads.url(server, path), "rating=5");
			task.activity = Ads.activity();
			task.listener = listener;
			task.run();
		}
		Ads.idle();

		assertEquals("rating=5", bodies.get(0));
		// Across the /ok and /broken posts, each callback fires exactly once.
		assertEquals(1, outcomes[0]);
		assertEquals(1, outcomes[1]);
	}
}
