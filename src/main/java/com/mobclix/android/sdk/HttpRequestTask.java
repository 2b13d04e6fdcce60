/*
 * Fetches url through HttpGetClient on the calling thread and reports the outcome to the handler
 * as a Message. Its Bundle holds type "success" with the body under "response", or type "failure"
 * with an int "errorCode".
 */
package com.mobclix.android.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

class HttpRequestTask extends TimerTask implements Runnable{
	private Handler handler;
	String url;
	
	HttpRequestTask(String url, Handler requester){
		this.url = url;
		this.handler = requester;
	}
	
	public void run() {
        Mobclix.instance.prepareRequest();
		// An empty url fails with -503 before any network call is made.
		if(this.url.equals("")){ this.sendFailure(-503); return; }

		BufferedReader br = null;
		try {
			String response = "";
			HttpGetClient httpClient= new HttpGetClient(this.url);
			// fetch returns null on any failure, so getEntity then throws and the catch below
			// reports -503.
			HttpResponse httpResponse = httpClient.fetch();
			HttpEntity httpEntity = httpResponse.getEntity();
	        int statusCode = httpResponse.getStatusLine().getStatusCode();
	        
	        // Status 251 with a body is read just like 200, so the 251 case in the switch only
	        // sees responses that have no entity.
	        if ((statusCode == 200 || statusCode == 251) && httpEntity != null) {
				String line;
				// readLine drops line terminators, so the lines are joined without line breaks.
				br = new BufferedReader(new InputStreamReader(httpEntity.getContent()), 8000);
				line = br.readLine();
				while (line != null) {
				    response += line;
				    line = br.readLine();
				}
				httpEntity.consumeContent();
				
				// Abort if the thread was interrupted while reading
				if(Thread.interrupted()){ 
			        this.sendFailure(-999998);
                    return;
				}
				
				// Only report success when the body is not empty; an empty body is a failure
				if(!response.equals("")) {
					Message message = new Message();
				    Bundle b = new Bundle();
				    b.putString("type", "success");
				    b.putString("response", response);
				    message.setData(b);
					handler.sendMessage(message);
				} else {
					this.sendFailure(-503);
				}
				if (br!=null){ try{ br.close(); } catch (Exception e) {} }
                return;
	        }
	        
	        switch(statusCode){
	        case 251:
	        	int conv = -503;
	        	// The suballocation header's value becomes the error code. A missing header or a
	        	// non-numeric value throws, and the catch reports -503 instead.
	        	Header header = httpResponse.getFirstHeader("X-Mobclix-Suballocation");
	        	String suballoc = header.getValue();
	        	if(suballoc!=null){
	        		conv = Integer.parseInt(suballoc);
	        	}
	        	this.sendFailure(conv);
	        	break;
	        default:
	            this.sendFailure(-503);
        	    break;
	        }
		} catch (Throwable e) {
	        this.sendFailure(-503);
		} finally {
			if (br!=null){ try{ br.close(); } catch (Exception e) {} }
		}
	}

	private void sendFailure(int errorCode) {
		Message message = new Message();
	    Bundle b = new Bundle();
	    b.putString("type", "failure");
	    b.putInt("errorCode", errorCode);
	    message.setData(b);
		handler.sendMessage(message);
	}

}
